/*
 * Wraps a TestProperty so that the value is read from and written to a PropertyConfig, and setName
 * writes to that config as well. The name, description, default, type, read-only flag, model item
 * and schema type are read from the wrapped property. setValue writes the config and then fires a
 * value change event through the wrapped property, which must be a PropertiesStepProperty.
 * Equality and hashing delegate to the wrapped property.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class EnvironmentTestProperty implements RenameableTestProperty
{
	private TestProperty testProperty;
	private PropertyConfig propertyConfig;

	public EnvironmentTestProperty( TestProperty testProperty, PropertyConfig propertyConfig )
	{
		this.testProperty = testProperty;
		this.propertyConfig = propertyConfig;
	}

	@Override
	public String getName()
	{
		return testProperty.getName();
	}

	@Override
	public String getDescription()
	{
		return testProperty.getDescription();
	}

	@Override
	public String getValue()
	{
		return propertyConfig.getValue();
	}

	@Override
	public String getDefaultValue()
	{
		return testProperty.getDefaultValue();
	}

	@Override
	public void setValue( String value )
	{
		// The old value is read before the write so that the change event carries both values; the
		// event uses the wrapped property's name.
		String oldValue = getValue();
		propertyConfig.setValue( value );
		( ( XmlBeansPropertiesTestPropertyHolder.PropertiesStepProperty )testProperty ).firePropertyValueChanged( getName(), oldValue, value );
	}

	@Override
	public boolean isReadOnly()
	{
		return testProperty.isReadOnly();
	}

	@Override
	public QName getType()
	{
		return testProperty.getType();
	}

	@Override
	public ModelItem getModelItem()
	{
		return testProperty.getModelItem();
	}

	@Override
	public boolean isRequestPart()
	{
		return testProperty.isRequestPart();
	}

	@Override
	public SchemaType getSchemaType()
	{
		return testProperty.getSchemaType();
	}

	/**
	 * Writes only the config; getName keeps reading the wrapped property, not this config.
	 */
	public void setName( String name )
	{
		propertyConfig.setName( name );
	}

	/**
	 * Passes the argument unchanged to the wrapped property's equals, and hashCode uses the same
	 * delegate, so the two stay consistent.
	 */
	@Override
	public final boolean equals( Object o )
	{
		return testProperty.equals( o );
	}

	@Override
	public final int hashCode()
	{
		return testProperty.hashCode();
	}
}
