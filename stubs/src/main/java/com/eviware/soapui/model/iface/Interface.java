// Stand-in for the host framework's interface (service) interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

public interface Interface extends ModelItem
{
    String ENDPOINT_PROPERTY = Interface.class.getName() + "@endpoint";
    String UPDATING_PROPERTY = Interface.class.getName() + "@updating";

    String[] getEndpoints();

    Operation getOperationAt( int index );

    int getOperationCount();

    Operation getOperationByName( String operationName );

    <T extends Operation> List<T> getOperationList();

    Project getProject();

    void addInterfaceListener( InterfaceListener listener );

    void removeInterfaceListener( InterfaceListener listener );

    String getTechnicalId();

    String getInterfaceType();

    String getType();

    boolean isDefinitionShareble();

    void addEndpoint( String endpoint );

    default void changeEndpoint( String oldEndpoint, String newEndpoint )
    {
        removeEndpoint( oldEndpoint );
        addEndpoint( newEndpoint );
    }

    void removeEndpoint( String endpoint );
}
