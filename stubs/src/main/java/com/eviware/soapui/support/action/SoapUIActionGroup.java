// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.SoapUIActionMappingList;

public interface SoapUIActionGroup<T extends ModelItem>
{
    String getId();

    String getName();

    SoapUIActionMappingList<T> getActionMappings( T target );

    void addMapping( SoapUIActionMapping<T> mapping );

    SoapUIActionMapping<T> getMapping( String actionId );
}
