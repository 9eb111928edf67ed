/*
 * Checks values picked out of an XML message against expected values, each held as a
 * MessageContentElement that mirrors one element entry of a MessageContentAssertionConfig. The
 * elements list, the xpath map and the config's element list are kept in step, and the config list
 * is addressed by the same index as the elements list. setCurrent or addElement reads actual
 * values from the current XML by xpath, compare checks every element against its expected value,
 * and the tally goes into a CompareResult. The element's expectedValue change events flow back
 * through propertyChange to rewrite the matching config entry.
 */
package com.eviware.soapui.assertion.messagecontent;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.MessageContentAssertionConfig;
import com.eviware.soapui.config.MessageContentElementConfig;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.xml.XmlUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class MessageContent implements PropertyChangeListener
{
	/**
	 * Same order as the config's element list, so an index here is also an index there.
	 */
	private List<MessageContentElement> elements = new ArrayList<MessageContentElement>();

	/**
	 * Lookup by xpath; a later element with the same xpath replaces the earlier entry.
	 */
	private Map<String, MessageContentElement> elementsByXpath = new HashMap<String, MessageContentElement>();

	private MessageContentAssertionConfig config;

	private CompareResult compareResult = new CompareResult();

	private String currentXml;

	private SubmitContext submitContext;

	private final Assertable assertable;

	public MessageContent(MessageContentAssertionConfig config, Assertable assertable)
	{
		this.config = config;
		this.assertable = assertable;

		for (MessageContentElementConfig elementConfig : getOrCreateConfig().getElementsList())
		{
			registerElement(new MessageContentElement(elementConfig));
		}
	}

	/**
	 * Drops every wrapper and rebuilds them from the given config, so values read from XML are
	 * lost until setCurrent or removeMissing runs again.
	 */
	public void revertChanges(MessageContentAssertionConfig config)
	{
		this.config = config;
		elements.clear();
		elementsByXpath.clear();
		for (MessageContentElementConfig elementConfig : getOrCreateConfig().getElementsList())
		{
			registerElement(new MessageContentElement(elementConfig));
		}
	}

	/**
	 * Elements whose xpath selects no node are collected first and removed afterwards, so the
	 * elements list is not changed while it is looped over. If the XML fails to parse, the error
	 * is logged and nothing is removed, but the rebuild below still runs.
	 */
	public void removeMissing(MessageContentAssertionConfig config, String xml)
	{
		List<String> missingXpaths = new ArrayList<String>();
		try
		{
			XmlObject object = XmlObject.Factory.parse(xml);
			for (MessageContentElement element : elements)
			{
				XmlObject[] objects = object.selectPath(element.getXpath());
				if (objects == null || objects.length == 0)
				{
					missingXpaths.add(element.getXpath());
				}
			}
		}
		catch (XmlException e)
		{
			SoapUI.logError(e);
		}

		for (String xpath : missingXpaths)
		{
			removeElement(xpath);
		}

		// The rebuild creates fresh wrappers from the config list that now remains.
		elements.clear();
		elementsByXpath.clear();

		currentXml = xml;

		for (MessageContentElementConfig elementConfig : getOrCreateConfig().getElementsList())
		{
			MessageContentElement element = new MessageContentElement(elementConfig);
			registerElement(element);

			String elementValue = XmlUtils.getXPathValue(currentXml, element.getXpath());
			if (elementValue != null)
			{
				element.setValue(elementValue);
				// For EQUALS the expected value is set to what the message holds; this fires an
				// expectedValue event, and propertyChange writes the config entry back at the same
				// index.
				if (element.getOperator() == Operator.EQUALS)
				{
					element.setExpectedValue(elementValue);
				}
			}
		}
	}

	/**
	 * The xpaths are copied first because removeElement deletes from the elements list.
	 */
	public void removeAllElements()
	{
		List<String> xpaths = new ArrayList<String>();
		for (MessageContentElement element : elements)
		{
			xpaths.add(element.getXpath());
		}

		for (String xpath : xpaths)
		{
			removeElement(xpath);
		}

		elements.clear();
		elementsByXpath.clear();
		config.getElementsList().clear();
	}

	private void registerElement(MessageContentElement element)
	{
		elements.add(element);
		elementsByXpath.put(element.getXpath(), element);
		element.addPropertyChangeListener(this);
	}

	/**
	 * Every element is counted as compared, disabled ones too, but only enabled elements can fail:
	 * three elements, one disabled and one mismatching, give "failed/compared = 1/3". A new
	 * CompareResult replaces the old one on each call, and the context is kept for recompare.
	 */
	public boolean compare(SubmitContext submitContext)
	{
		boolean success = true;

		compareResult = new CompareResult();

		// With no submit context, property expansion falls back to a default context built on the
		// assertable's model item.
		PropertyExpansionContext context = submitContext == null ? new DefaultPropertyExpansionContext(assertable
				.getModelItem()) : submitContext;

		for (MessageContentElement element : elements)
		{
			if (element.isEnabled() && !element.compare(context))
			{
				success = false;
				compareResult.incrementFailed(element);
			}

			compareResult.incrementCompared();
		}

		this.submitContext = submitContext;
		return success;
	}

	/**
	 * The same non-null XML as before is skipped; a null XML re-reads every element each time.
	 */
	public void setCurrent(String xml)
	{
		if (xml != null && xml.equals(currentXml))
			return;

		for (MessageContentElement element : elements)
		{
			String value = XmlUtils.getXPathValue(xml, element.getXpath());
			element.setValue(value);
		}

		currentXml = xml;
	}

	/**
	 * The new element goes at the end of both the elements list and the config list, which keeps
	 * their indices aligned.
	 */
	public MessageContentElement addElement(String xpath, String elementName, String type, boolean numberType)
	{
		MessageContentElement element = new MessageContentElement(xpath, elementName, type, numberType);
		registerElement(element);
		getOrCreateConfig().getElementsList().add(element.getElementConfig());

		if (currentXml != null)
		{
			String value = XmlUtils.getXPathValue(currentXml, xpath);
			element.setValue(value);
		}
		return element;
	}

	public String selectFromCurrent(String xpath)
	{
		if (currentXml == null)
			return null;

		return XmlUtils.getXPathValue(currentXml, xpath);
	}

	public MessageContentElement getByXpath(String xpath)
	{
		return elementsByXpath.get(xpath);
	}

	public boolean isFailed(String xpath)
	{
		return compareResult.failedByXpath.containsKey(xpath);
	}

	/**
	 * indexOf matches by xpath through MessageContentElement.equals, and the config entry at that
	 * index is removed. The loop then drops every wrapper with that xpath.
	 */
	public boolean removeElement(String xpath)
	{
		int ix;
		if ((ix = elements.indexOf(getByXpath(xpath))) != -1)
		{
			getOrCreateConfig().removeElements(ix);
			elementsByXpath.remove(xpath);

			for (Iterator<MessageContentElement> i = elements.iterator(); i.hasNext();)
			{
				MessageContentElement element = i.next();
				if (xpath.equals(element.getXpath()))
				{
					i.remove();
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Puts the element's config object at the element's index in the config list.
	 */
	public void updateConfig(MessageContentElement element)
	{
		MessageContentElementConfig config = element.getElementConfig();
		getOrCreateConfig().getElementsList().set(elements.indexOf(element), config);
	}

	/**
	 * Creates an empty config the first time one is needed when none was given.
	 */
	private MessageContentAssertionConfig getOrCreateConfig()
	{
		if (config == null)
		{
			config = MessageContentAssertionConfig.Factory.newInstance();
		}

		return config;
	}

	public boolean isEmpty()
	{
		return elements.isEmpty();
	}

	public CompareResult getCompareResult()
	{
		return compareResult;
	}

	/**
	 * Inner class; isFailed reads failedByXpath straight from it.
	 */
	public class CompareResult
	{
		private int comparedCount;
		private int failedCount;
		private List<MessageContentElement> failedElements = new ArrayList<MessageContentElement>();
		Map<String, MessageContentElement> failedByXpath = new HashMap<String, MessageContentElement>();

		public void incrementFailed(MessageContentElement element)
		{
			failedCount++;
			failedElements.add(element);
			failedByXpath.put(element.getXpath(), element);
		}

		public void incrementCompared()
		{
			comparedCount++;
		}

		@Override
		public final String toString()
		{
			return "failed/compared = " + failedCount + "/" + comparedCount;
		}
	}

	/**
	 * Runs compare again with the context saved by the last compare call, which may be null.
	 */
	public void recompare()
	{
		compare(submitContext);
	}

	/**
	 * Called by the elements this object listens to; the event's source gives the index of the
	 * config entry to replace.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		MessageContentElement element = (MessageContentElement) evt.getSource();
		int elementIndex = elements.indexOf(element);
		getOrCreateConfig().getElementsList().set(elementIndex, element.getElementConfig());
	}
}
