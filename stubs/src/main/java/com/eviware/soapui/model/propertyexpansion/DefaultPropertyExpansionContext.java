// Stand-in for the host framework's property expansion context: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import java.util.Map;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

public class DefaultPropertyExpansionContext extends StringToObjectMap implements PropertyExpansionContext
{
    private final ModelItem modelItem;

    public DefaultPropertyExpansionContext( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public void setProperty( String name, Object value )
    {
        put( name, value );
    }

    public Object getProperty( String name )
    {
        return get( name );
    }

    public Object removeProperty( String name )
    {
        return remove( name );
    }

    public String[] getPropertyNames()
    {
        return keySet().toArray( new String[size()] );
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public String expand( String content )
    {
        return PropertyExpander.expandProperties( this, content );
    }

    public StringToObjectMap getProperties()
    {
        return this;
    }

    public boolean hasProperty( String name )
    {
        return containsKey( name );
    }

    public void setProperties( PropertyExpansionContext context )
    {
        for( String name : context.getPropertyNames() )
            put( name, context.getProperty( name ) );
    }

    public void putAll( Map<? extends String, ?> map )
    {
        super.putAll( map );
    }
}
