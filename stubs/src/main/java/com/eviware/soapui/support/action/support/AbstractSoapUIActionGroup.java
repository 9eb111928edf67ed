// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;

public abstract class AbstractSoapUIActionGroup<T extends ModelItem> implements SoapUIActionGroup<T>
{
    private final String id;
    private final String name;

    public AbstractSoapUIActionGroup( String id, String name )
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void addMapping( SoapUIActionMapping<T> mapping )
    {
    }

    public SoapUIActionMapping<T> getMapping( String actionId )
    {
        return null;
    }
}
