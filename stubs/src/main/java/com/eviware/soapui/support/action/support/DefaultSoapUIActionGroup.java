// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionMapping;

public class DefaultSoapUIActionGroup<T extends ModelItem> extends AbstractSoapUIActionGroup<T>
{
    private final SoapUIActionMappingList<T> mappings = new SoapUIActionMappingList<T>();

    public DefaultSoapUIActionGroup( String id, String name )
    {
        super( id, name );
    }

    public SoapUIActionMappingList<T> getActionMappings( T target )
    {
        return mappings;
    }

    @Override
    public void addMapping( SoapUIActionMapping<T> mapping )
    {
        mappings.add( mapping );
    }

    @Override
    public SoapUIActionMapping<T> getMapping( String actionId )
    {
        return mappings.getMapping( actionId );
    }
}
