// Stand-in for the host framework's test step property: written from this project's callers.
package com.eviware.soapui.model.support;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepProperty;

public class DefaultTestStepProperty implements TestStepProperty, RenameableTestProperty
{
    private String name;
    private final boolean readOnly;
    private final PropertyHandler handler;
    private final TestStep testStep;
    private String description;

    public DefaultTestStepProperty( String name, boolean readOnly, PropertyHandler handler, TestStep testStep )
    {
        this.name = name;
        this.readOnly = readOnly;
        this.handler = handler == null ? new SimplePropertyHandler() : handler;
        this.testStep = testStep;
    }

    public DefaultTestStepProperty( String name, TestStep testStep )
    {
        this( name, false, null, testStep );
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public String getValue()
    {
        return handler.getValue( this );
    }

    public String getDefaultValue()
    {
        return null;
    }

    public void setValue( String value )
    {
        if( !readOnly )
            handler.setValue( this, value );
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public QName getType()
    {
        return XmlString.type.getName();
    }

    public TestStep getTestStep()
    {
        return testStep;
    }

    public ModelItem getModelItem()
    {
        return testStep;
    }

    public boolean isRequestPart()
    {
        return false;
    }

    public SchemaType getSchemaType()
    {
        return XmlString.type;
    }

    public interface PropertyHandler
    {
        String getValue( DefaultTestStepProperty property );

        void setValue( DefaultTestStepProperty property, String value );
    }

    public static class PropertyHandlerAdapter implements PropertyHandler
    {
        public String getValue( DefaultTestStepProperty property )
        {
            return null;
        }

        public void setValue( DefaultTestStepProperty property, String value )
        {
        }
    }

    public static class SimplePropertyHandler implements PropertyHandler
    {
        private String value;

        public String getValue( DefaultTestStepProperty property )
        {
            return value;
        }

        public void setValue( DefaultTestStepProperty property, String value )
        {
            this.value = value;
        }
    }
}
