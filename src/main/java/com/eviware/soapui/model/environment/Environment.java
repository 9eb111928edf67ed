/*
 * Defines a named set of SOAP and REST services and properties for a project, with lookups by name
 * and by index and operations to add and remove entries. The default methods pick the SOAP or REST
 * variant by type and use the name as the id.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.model.project.Project;

public interface Environment
{
    String getName();

    void setName( String name );

    Project getProject();

    void release();

    DatabaseConnectionContainer getDatabaseConnectionContainer();

    Service getSoapServiceByName( String serviceName );

    Service getRestServiceByName( String serviceName );

    Service getSoapServiceAt( int index );

    Service getRestServiceAt( int index );

    int getSoapServiceCount();

    int getRestServiceCount();

    Property getPropertyByName( String name );

    Property getPropertyAt( int index );

    int getPropertiesCount();

    ServiceImpl addNewService( String serviceInterface, ServiceConfig.Type.Enum serviceType );

    Service populateService( ServiceImpl service, boolean defaultValues );

    /**
     * Casts to ServiceImpl before delegating, so a Service of any other class throws
     * ClassCastException.
     */
    default Service populateService( Service service, boolean defaultValues )
    {
        return populateService( ( ServiceImpl )service, defaultValues );
    }

    void removeSoapServiceByName( String serviceName );

    void removeRestServiceByName( String serviceName );

    PropertyImpl addNewProperty( String name, String value );

    /**
     * The id is the name, so renaming an environment changes its id.
     */
    default String getId()
    {
        return getName();
    }

    default Service getService( String serviceName, ServiceConfig.Type.Enum type )
    {
        // Only SOAP selects the SOAP variant; REST, any other type and null all go to the REST
        // variant.
        return ServiceConfig.Type.SOAP.equals( type ) ? getSoapServiceByName( serviceName ) : getRestServiceByName( serviceName );
    }

    default int getServiceCount( ServiceConfig.Type.Enum type )
    {
        return ServiceConfig.Type.SOAP.equals( type ) ? getSoapServiceCount() : getRestServiceCount();
    }

    default Service getServiceAt( ServiceConfig.Type.Enum type, int index )
    {
        return ServiceConfig.Type.SOAP.equals( type ) ? getSoapServiceAt( index ) : getRestServiceAt( index );
    }
}
