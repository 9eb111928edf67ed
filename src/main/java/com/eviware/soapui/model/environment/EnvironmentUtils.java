/*
 * Static helpers that treat a null or "Default" name as the default environment, map an interface
 * to a SOAP or REST service type, and find a connection's service in its project's active
 * environment.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Interface;

public class EnvironmentUtils
{
    public static final String DEFAULT_ENVIRONMENT_NAME = "Default";

    public static boolean isDefaultEnvironment( String name )
    {
        // A null name counts as the default environment as well.
        return name == null || DEFAULT_ENVIRONMENT_NAME.equals( name );
    }

    public static ServiceConfig.Type.Enum getInterfaceServiceType( Interface iface )
    {
        // Only an interface type of exactly "wsdl" maps to SOAP; any other value, null included,
        // maps to REST.
        return "wsdl".equals( iface.getInterfaceType() ) ? ServiceConfig.Type.SOAP : ServiceConfig.Type.REST;
    }

    // The service of the connection's interface in the active environment of its project, or null.
    public static Service getActiveEnvironmentService( ApiConnection connection )
    {
        Interface iface = connection.getInterface();
        if( iface == null || iface.getProject() == null )
            return null;
        Environment environment = iface.getProject().getActiveEnvironment();
        // The lookup uses the interface name and the derived type; for example, a "wsdl" interface
        // named Orders asks for getService("Orders", SOAP).
        return environment == null ? null : environment.getService( iface.getName(), getInterfaceServiceType( iface ) );
    }
}
