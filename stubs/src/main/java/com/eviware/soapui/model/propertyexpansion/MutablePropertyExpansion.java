// Stand-in for the host framework's property expansion: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import org.apache.commons.beanutils.PropertyUtils;

import com.eviware.soapui.model.testsuite.TestProperty;

public class MutablePropertyExpansion extends PropertyExpansionImpl
{
    private final Object container;
    private final String propertyName;
    private String stringRep;

    public MutablePropertyExpansion( TestProperty property, String xpath, Object container, String propertyName )
    {
        super( property, xpath );
        this.container = container;
        this.propertyName = propertyName;
        stringRep = super.toString();
    }

    public Object getContainer()
    {
        return container;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public String getContainerInfo()
    {
        return container.getClass().getSimpleName() + "." + propertyName;
    }

    public void setProperty( TestProperty property )
    {
        super.setProperty( property );
    }

    // Writes the changed expansion back into the container's property value.
    public void update() throws Exception
    {
        String rep = super.toString();
        Object value = PropertyUtils.getProperty( container, propertyName );
        // The real class throws when the value is null or lacks the old text; this stub skips such
        // values but still stores the new text.
        if( value instanceof String && !rep.equals( stringRep ) )
            PropertyUtils.setProperty( container, propertyName, ( ( String )value ).replace( stringRep, rep ) );
        stringRep = rep;
    }

    public String toString()
    {
        return stringRep;
    }
}
