/*
 * Coverage of one XML message, held as a tree of XmlElementCoverage nodes under rootElement and
 * also indexed by XPath in elementsByPath, along with the default message text split into lines.
 * XmlDocumentCoverageBuilder builds the tree from a default message, accumulates actual messages
 * into it, and assertions are applied through applyAssertion. Totals inherited from CoverageImpl
 * are recomputed lazily: registering elements, applying assertions or markDirty set dirty, and the
 * count getters call ensureBuilt to clear and re-collect from the root. SOAP documents carry a
 * SoapVersion used to find the envelope, header and body; REST documents carry a WADL definition
 * context instead.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.xml.XPathData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocumentCoverage extends CoverageImpl
{
	private final static Logger logger = Logger.getLogger(XmlDocumentCoverage.class);

	private final SoapVersion soapVersion;
	private XmlElementCoverage rootElement;
	private LinkedHashMap<XPathData, XmlElementCoverage> elementsByPath = new LinkedHashMap<XPathData, XmlElementCoverage>();
	private String defaultMessage;
	private List<String> lines;
	/**
	 * Starts true so the first count query collects totals from the tree.
	 */
	private boolean dirty = true;
	private WadlDefinitionContext definitionContext;

	public XmlDocumentCoverage( SoapVersion soapVersion, ModelItem parent, Type type )
	{
		super(parent, type);
		this.soapVersion = soapVersion;

		// In the SOAP constructor the default message starts empty, so it is never null before a
		// build.
		defaultMessage = "";
		lines = StringUtils.splitLines(defaultMessage);
	}

	/**
	 * The SOAP build gives the builder both the WSDL context and the SOAP version.
	 */
	final void buildCoverage( WsdlContext wsdlContext, String defaultMessage, CoverageConfig config )
	{
		this.defaultMessage = defaultMessage;
		this.lines = StringUtils.splitLines(defaultMessage);
		XmlDocumentCoverageBuilder builder = new XmlDocumentCoverageBuilder(wsdlContext, soapVersion, this, config);
		builder.buildDefault(defaultMessage);
	}

	public void init( String defaultMessage, CoverageConfig config )
	{
		this.defaultMessage = defaultMessage;
		this.lines = StringUtils.splitLines(defaultMessage);
		// Uses the definitionContext set by the REST constructor; a document made by the SOAP
		// constructor has none.
		XmlDocumentCoverageBuilder builder = new XmlDocumentCoverageBuilder(definitionContext, this, config);
		builder.buildDefault(defaultMessage);
	}

	public XmlDocumentCoverage( RestRepresentation representation, ModelItem parent, Type type )
	{
		super(parent, type);
		this.soapVersion = null;
		// The REST constructor leaves defaultMessage and lines unset, so init must run before
		// getLine or getDefaultMessage return content.
		definitionContext = representation.getRestMethod().getInterface().getDefinitionContext();

	}

	public void initFault( String defaultMessage, CoverageConfig config )
	{
		this.defaultMessage = defaultMessage;
		this.lines = StringUtils.splitLines(defaultMessage);
		// The fault builder gets no WSDL context, only the SOAP version.
		XmlDocumentCoverageBuilder builder = new XmlDocumentCoverageBuilder(null, soapVersion, this, config);
		builder.setFault(true);
		builder.buildDefault(defaultMessage);
	}

	final void setRootElement( XmlElementCoverage rootElement )
	{
		this.rootElement = rootElement;
	}

	final void incrementAssertionCoverageCount()
	{
		// Unlike ensureBuilt, this collects without clearing the totals first and with the last
		// argument true, then marks the totals current.
		collectCoverage(rootElement, null, null, true);
		dirty = false;
	}

	@Override
	public final String toString()
	{
		return "XmlCoverage";
	}

	final void accumulateResponse( String responseContent, MessageExchange messageExchange, CoverageConfig config )
	{
		XmlDocumentCoverageBuilder builder = null;

		// Picks the SOAP builder form when a SoapVersion exists and the REST form otherwise.
		if( soapVersion != null )
			builder = new XmlDocumentCoverageBuilder(null, soapVersion, this, config);
		else
			builder = new XmlDocumentCoverageBuilder(null, this, config);

		runBuilder(builder, responseContent, messageExchange, config);
	}

	final void accumulateFault( String responseContent, MessageExchange messageExchange, CoverageConfig config )
	{
		XmlDocumentCoverageBuilder builder = null;

		if( soapVersion != null )
			builder = new XmlDocumentCoverageBuilder(null, soapVersion, this, config);
		else
			builder = new XmlDocumentCoverageBuilder(null, this, config);

		builder.setFault(true);
		runBuilder(builder, responseContent, messageExchange, config);
	}

	private void runBuilder( XmlDocumentCoverageBuilder builder, String responseContent, MessageExchange messageExchange,
									 CoverageConfig config )
	{
		try
		{
			builder.buildActual(responseContent, messageExchange, config);
		}
		catch( XmlException e )
		{
			// On a parse failure with ignoreFailures, the whole document's coverage is cleared.
			// Otherwise the exception is logged and earlier coverage is kept.
			if( config.isIgnoreFailures() )
				resetCoverage();
			else
				logger.error("Failed to parse response for coverage", e);
		}
	}

	public String getDefaultMessage()
	{
		return defaultMessage;
	}

	final String getLine( int line )
	{
		// Lines are 1-based: getLine(1) returns lines.get(0).
		return lines.get(line - 1);
	}

	public Coverage getCoverage( ResultContainer result )
	{
		// A null result means all accumulated coverage, so the document itself is returned;
		// otherwise a new CoverageImpl is built from the root element for that result.
		if( result == null )
			return this;

		return new CoverageImpl(rootElement, result, getModelItem(), getType());
	}

	public Coverage getBodyCoverage( ResultContainer result )
	{
		// For REST documents or a message without an envelope, getBodyElement is null and the
		// CoverageImpl receives a null element.
		return new CoverageImpl(getBodyElement(), result, getModelItem(), getType());
	}

	public Coverage getHeaderCoverage( ResultContainer result )
	{
		return new CoverageImpl(getHeaderElement(), result, getModelItem(), getType());
	}

	public Coverage getAssertionCoverage( TestAssertion assertion )
	{
		return new CoverageImpl(rootElement, assertion, getModelItem(), Type.ASSERTION);
	}

	public Coverage getBodyAssertionCoverage( TestAssertion assertion )
	{
		return new CoverageImpl(getBodyElement(), assertion, getModelItem(), getType());
	}

	public Coverage getHeaderAssertionCoverage( TestAssertion assertion )
	{
		return new CoverageImpl(getHeaderElement(), assertion, getModelItem(), getType());
	}

	final void registerElement( XPathData node, XmlElementCoverage elementCoverage )
	{
		// A repeated path replaces the earlier element in the index, and dirty forces the totals
		// to be recollected.
		elementsByPath.put(node, elementCoverage);
		dirty = true;
	}

	@Override
	final void resetCoverage()
	{
		super.resetCoverage();

		// Each indexed element is cleared after the inherited totals are reset.
		for( XmlElementCoverage elementCoverage : elementsByPath.values() )
			elementCoverage.clear();
	}

	private void ensureBuilt()
	{
		if( dirty )
		{
			// Totals are cleared before collecting again so that elements are not counted twice.
			clearCoverage();
			collectCoverage(rootElement, null, null, false);
			dirty = false;
		}
	}

	@Override
	public int getAssertionCoverageCount()
	{
		ensureBuilt();
		return super.getAssertionCoverageCount();
	}

	@Override
	public int getCoverageCount()
	{
		ensureBuilt();
		return super.getCoverageCount();
	}

	@Override
	public int getElementCount()
	{
		ensureBuilt();
		return super.getElementCount();
	}

	@Override
	public LineCoverage[] getLineCoverage()
	{
		ensureBuilt();
		return super.getLineCoverage();
	}

	final XmlElementCoverage getElement( XPathData elementPath )
	{
		return elementsByPath.get(elementPath);
	}

	private XmlElementCoverage getEnvelopeElement()
	{
		if( soapVersion == null )
			return null;

		// The envelope is looked up as a child of rootElement, not as the root itself.
		return rootElement == null ? null : rootElement.findChild(soapVersion.getEnvelopeQName());
	}

	private XmlElementCoverage getHeaderElement()
	{
		XmlElementCoverage envelopeElement = getEnvelopeElement();
		return envelopeElement == null ? null : envelopeElement.findChild(soapVersion.getHeaderQName());
	}

	private XmlElementCoverage getBodyElement()
	{
		XmlElementCoverage envelopeElement = getEnvelopeElement();
		return envelopeElement == null ? null : envelopeElement.findChild(soapVersion.getBodyQName());
	}

	final void markDirty()
	{
		dirty = true;
	}

	final boolean applyAssertion( MessageExchange messageExchange, AssertedXPath assertedXPath, CoverageConfig config )
	{
		String path = assertedXPath.getPath();
		// Returns false without changing coverage when the assertion has no path or no asserted
		// content; true means coverage was marked and the totals set dirty.
		if( path == null )
			return false;

		TestAssertion assertion = assertedXPath.getAssertion();

		XmlObject assertedContent = assertedXPath.getAssertedContent();
		if( assertedContent == null )
			return false;

		Node node = assertedContent.getDomNode();
		// For an attribute, only the owner element's segment named after the attribute is marked,
		// not the whole element.
		if( node.getNodeType() == Node.ATTRIBUTE_NODE )
		{
			Attr attr = (Attr)node;

			XmlElementCoverage xmlElement = findElement(attr.getOwnerElement());
			LineSegmentCoverage segment = xmlElement == null ? null : xmlElement.getSegment(attr.getNodeName());
			if( segment != null )
				segment.setCoveredByAssertion(messageExchange, assertion);

			// For multi-valued nodes the segment for the name and actual value is marked too, e.g.
			// attribute status with value OK looks up getNamedSegment("status", "OK").
			String[] subValues = config.findMultiValuesForNode(node);
			if( subValues != null )
			{
				String value = XmlCoverageUtil.getTextValue(node);
				if( value != null && value.length() > 0 )
				{
					xmlElement = findElement(attr.getOwnerElement());
					segment = xmlElement == null ? null : xmlElement.getNamedSegment(attr.getNodeName(), value);
					if( segment != null )
						segment.setCoveredByAssertion(messageExchange, assertion);
				}
			}
		}
		else
		{
			// For an element, its value segment, its attributes and every matching descendant are
			// marked.
			XmlElementCoverage xmlElement = findElement(node);
			if( xmlElement != null )
			{
				String[] subValues = config.findMultiValuesForNode(node);
				if( subValues != null )
				{
					String value = XmlCoverageUtil.getTextValue(node);
					if( value != null && value.length() > 0 )
					{
						LineSegmentCoverage segment = xmlElement.getNamedSegment(node.getNodeName(), value);
						if( segment != null )
							segment.setCoveredByAssertion(messageExchange, assertion);
					}
				}

				markAttributesCovered(messageExchange, assertion, node, xmlElement);
				markNodeCovered(messageExchange, assertion, node, xmlElement);
			}
		}

		dirty = true;
		return true;
	}

	final XmlElementCoverage findElement( Node node )
	{
		// Collects the element ancestors from the top down, skipping non-element nodes such as the
		// Document, then follows findChild from rootElement; for c in <a><b><c/></b></a> the path
		// is [a, b, c] and the walk stops with null at the first step that has no match.
		LinkedList<Node> path = new LinkedList<Node>();
		while( node != null )
		{
			if( node.getNodeType() == Node.ELEMENT_NODE )
				path.addFirst(node);

			node = node.getParentNode();
		}

		XmlElementCoverage result = rootElement;
		Iterator<Node> i = path.iterator();

		while( i.hasNext() && result != null )
			result = result.findChild(i.next());

		return result;
	}

	private static void markAttributesCovered( MessageExchange messageExchange, TestAssertion assertion, Node node,
															 XmlElementCoverage xmlElement )
	{
		// Non-element nodes such as text have no attribute map and are skipped.
		NamedNodeMap attributes = node.getAttributes();
		if( attributes != null )
		{
			for( int i = 0; i < attributes.getLength(); i++ )
			{
				Node attributeNode = attributes.item(i);
				LineSegmentCoverage segment = xmlElement.getSegment(attributeNode.getNodeName());
				if( segment != null )
					segment.setCoveredByAssertion(messageExchange, assertion);
			}
		}
	}

	private void markNodeCovered( MessageExchange messageExchange, TestAssertion assertion, Node node,
											XmlElementCoverage xmlElement )
	{
		xmlElement.setCoveredByAssertion(messageExchange, assertion);

		NodeList childNodes = node.getChildNodes();
		if( childNodes != null )
		{
			for( int i = 0; i < childNodes.getLength(); i++ )
			{
				Node childNode = childNodes.item(i);
				// Children with no coverage node, such as text or comments, end the recursion on
				// that branch.
				XmlElementCoverage xmlChildElement = xmlElement.findChild(childNode);
				if( xmlChildElement != null )
				{
					markAttributesCovered(messageExchange, assertion, childNode, xmlChildElement);
					markNodeCovered(messageExchange, assertion, childNode, xmlChildElement);
				}
			}
		}
	}
}
