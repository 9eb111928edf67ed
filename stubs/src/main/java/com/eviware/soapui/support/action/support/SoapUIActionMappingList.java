// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionMapping;

import java.util.ArrayList;
import java.util.Collection;

public class SoapUIActionMappingList<T extends ModelItem> extends ArrayList<SoapUIActionMapping<T>>
{
    public SoapUIActionMappingList()
    {
    }

    public SoapUIActionMappingList( Collection<? extends SoapUIActionMapping<T>> mappings )
    {
        super( mappings );
    }

    public SoapUIActionMapping<T> getMapping( String actionId )
    {
        for( SoapUIActionMapping<T> mapping : this )
            if( mapping.getActionId().equals( actionId ) )
                return mapping;
        return null;
    }
}
