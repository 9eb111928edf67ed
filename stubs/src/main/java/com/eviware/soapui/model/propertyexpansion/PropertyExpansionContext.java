// Stand-in for the host framework's property expansion context: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

public interface PropertyExpansionContext
{
    void setProperty( String name, Object value );

    Object getProperty( String name );

    Object removeProperty( String name );

    String[] getPropertyNames();

    ModelItem getModelItem();

    String expand( String content );

    StringToObjectMap getProperties();

    boolean hasProperty( String name );
}
