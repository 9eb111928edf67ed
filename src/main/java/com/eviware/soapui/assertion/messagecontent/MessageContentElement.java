/*
 * Holds one value check: an xpath, an operator, an expected value and the actual value last read
 * from a message. Each setter except setValue and setAssertionPassed also writes into the backing
 * MessageContentElementConfig, and the expected value is stored only there. compare expands the
 * expected value through a property expansion context, then compares it with the actual value as
 * text or as BigDecimal. Changes to the expected value are sent out as property change events.
 */
package com.eviware.soapui.assertion.messagecontent;

import com.eviware.soapui.config.MessageContentElementConfig;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;

public class MessageContentElement
{
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private String xpath;
	private String element;
	private String type;
	private String value;
	private Operator operator;
	private boolean enabled;
	private boolean hasValue;
	private boolean assertionPassed;
	private boolean numberType;
	private MessageContentElementConfig elementConfig;

	/**
	 * Each setter writes its value back into the same config, which is harmless because it is the
	 * value just read from it.
	 */
	public MessageContentElement(MessageContentElementConfig elementConfig)
	{
		this.elementConfig = elementConfig;
		setXpath(elementConfig.getXpath());
		setElement(elementConfig.getElement());
		setType(elementConfig.getType());
		setExpectedValue(elementConfig.getExpectedValue());
		setOperator(Operator.createBySign(elementConfig.getOperator()));
		setEnabled(elementConfig.getEnabled());
		setHasValue(elementConfig.getHasValue());
		setNumberType(elementConfig.getNumberType());
	}

	/**
	 * A new element gets a fresh config, starts enabled with EQUALS and has no expected value yet.
	 */
	public MessageContentElement(String xpath, String element, String type, boolean numberType)
	{
		this.elementConfig = MessageContentElementConfig.Factory.newInstance();
		setXpath(xpath);
		setElement(element);
		setType(type);
		setEnabled(true);
		setNumberType(numberType);
		setOperator(Operator.EQUALS);
		setNumberType(numberType);
	}

	/**
	 * Each path that fails or passes records the result through setAssertionPassed, which also
	 * returns it for the return statement.
	 */
	public boolean compare(PropertyExpansionContext context)
	{
		if (value == null)
		{
			return setAssertionPassed(false);
		}

		// With no context, the actual value is reset to an empty string before failing.
		if (context == null)
		{
			setValue("");
			return setAssertionPassed(false);
		}

		String readyToCompareValue = context.expand(getExpectedValue());

		// Text comparison supports only EQUALS and NOT_EQUALS; any other operator ends at the
		// final return false.
		if (!isNumberType())
		{
			switch (operator)
			{
			case EQUALS:
				return setAssertionPassed(value.equals(readyToCompareValue));
			case NOT_EQUALS:
				return setAssertionPassed(!value.equals(readyToCompareValue));
			}
		}
		else
		{
			// An empty expected value returns false and leaves the stored pass flag as it was.
			if (StringUtils.isNullOrEmpty(readyToCompareValue))
			{
				return false;
			}

			try
			{
				// Expected is compared against actual, so GREATER_THAN passes for expected 10 and
				// value 7. BigDecimal.compareTo ignores scale, so "1.0" equals "1.00".
				switch (operator)
				{
				case EQUALS:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) == 0);
				case NOT_EQUALS:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) != 0);
				case GREATER_THAN:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) == 1);
				case LESS_THAN:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) == -1);
				case GREATER_OR_EQUALS_THAN:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) >= 0);
				case LESS_OR_EQUALS_THAN:
					return setAssertionPassed(new BigDecimal(readyToCompareValue).compareTo(new BigDecimal(value)) <= 0);
				}
			}
			catch (NumberFormatException ex)
			{
				return setAssertionPassed(false);
			}
		}

		return false;
	}

	public String getXpath()
	{
		return xpath;
	}

	public void setXpath(String xpath)
	{
		this.xpath = xpath;
		elementConfig.setXpath(xpath);
	}

	public String getElement()
	{
		return element;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
		elementConfig.setType(type);
	}

	public void setElement(String element)
	{
		this.element = element;
		elementConfig.setElement(element);
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Held only in memory; nothing is written to the config and no event is fired.
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * A missing expected value reads as an empty string.
	 */
	public String getExpectedValue()
	{
		if (getElementConfig().getExpectedValue() == null)
		{
			return "";
		}

		return getElementConfig().getExpectedValue();
	}

	/**
	 * Old and new values are both read through getExpectedValue, so null to empty string fires no
	 * event, since PropertyChangeSupport skips equal values.
	 */
	public void setExpectedValue(String newExpectedValue)
	{
		String oldExpectedValue = getExpectedValue();
		elementConfig.setExpectedValue(newExpectedValue);
		propertyChangeSupport.firePropertyChange("expectedValue", oldExpectedValue, getExpectedValue());
	}

	public Operator getOperator()
	{
		return operator;
	}

	public void setOperator(Operator operator)
	{
		this.operator = operator;
		elementConfig.setOperator(operator.getSign());
	}

	public String getMessage()
	{
		return elementConfig.getMessage();
	}

	public void setMessage(String message)
	{
		elementConfig.setMessage(message);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		elementConfig.setEnabled(enabled);
	}

	public boolean isHasValue()
	{
		return hasValue;
	}

	public void setHasValue(boolean hasValue)
	{
		this.hasValue = hasValue;
		elementConfig.setHasValue(hasValue);
	}

	public MessageContentElementConfig getElementConfig()
	{
		return elementConfig;
	}

	public boolean isAssertionPassed()
	{
		return assertionPassed;
	}

	public boolean setAssertionPassed(boolean assertionPassed)
	{
		this.assertionPassed = assertionPassed;
		return assertionPassed;
	}

	public boolean isNumberType()
	{
		return numberType;
	}

	public void setNumberType(boolean numberType)
	{
		this.numberType = numberType;
		elementConfig.setNumberType(numberType);
	}

	/**
	 * Equality and hash rest only on xpath, which is what lets List.indexOf find an element by
	 * xpath; an element with a null xpath equals nothing, itself included.
	 */
	@Override
	public final int hashCode()
	{
		return xpath == null ? super.hashCode() : xpath.hashCode();
	}

	@Override
	public final boolean equals(Object other)
	{
		if (!(other instanceof MessageContentElement) || xpath == null)
			return false;

		return xpath.equals(((MessageContentElement) other).getXpath());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
