/*
 * Provides a single shared, empty Environment used when no environment is chosen. Lookups by name
 * return null, counts are zero, lookups by index throw IndexOutOfBoundsException, and renames,
 * releases and removals do nothing. Adding a service or property throws
 * UnsupportedOperationException, while populateService hands back the given service unchanged.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.model.project.Project;

// The environment in use when none is chosen: no services, no properties, not renameable.
public class DefaultEnvironment implements Environment
{
    /**
     * Created eagerly, and the private constructor keeps it the only instance, so it can be
     * compared by identity.
     */
    private static final DefaultEnvironment instance = new DefaultEnvironment();

    private DefaultEnvironment()
    {
    }

    public static DefaultEnvironment getInstance()
    {
        return instance;
    }

    public String getName()
    {
        return EnvironmentUtils.DEFAULT_ENVIRONMENT_NAME;
    }

    /**
     * Ignored, so getName always returns the default environment name.
     */
    public void setName( String name )
    {
    }

    /**
     * There is no project and no database connection container, so callers get null from both
     * getters.
     */
    public Project getProject()
    {
        return null;
    }

    public void release()
    {
    }

    public DatabaseConnectionContainer getDatabaseConnectionContainer()
    {
        return null;
    }

    public Service getSoapServiceByName( String serviceName )
    {
        return null;
    }

    public Service getRestServiceByName( String serviceName )
    {
        return null;
    }

    public Service getSoapServiceAt( int index )
    {
        // Throws for every index, including 0, because the count is always 0; the exception
        // message is the index.
        throw new IndexOutOfBoundsException( String.valueOf( index ) );
    }

    public Service getRestServiceAt( int index )
    {
        throw new IndexOutOfBoundsException( String.valueOf( index ) );
    }

    public int getSoapServiceCount()
    {
        return 0;
    }

    public int getRestServiceCount()
    {
        return 0;
    }

    public Property getPropertyByName( String name )
    {
        return null;
    }

    public Property getPropertyAt( int index )
    {
        throw new IndexOutOfBoundsException( String.valueOf( index ) );
    }

    public int getPropertiesCount()
    {
        return 0;
    }

    public ServiceImpl addNewService( String serviceInterface, ServiceConfig.Type.Enum serviceType )
    {
        throw new UnsupportedOperationException( "The default environment has no services" );
    }

    public Service populateService( ServiceImpl service, boolean defaultValues )
    {
        return service;
    }

    public void removeSoapServiceByName( String serviceName )
    {
    }

    public void removeRestServiceByName( String serviceName )
    {
    }

    public PropertyImpl addNewProperty( String name, String value )
    {
        throw new UnsupportedOperationException( "The default environment has no properties" );
    }
}
