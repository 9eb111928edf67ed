/*
 * Resolves request endpoints according to the project's environment mode. When the mode is on, the
 * endpoint is read from and written to the service of the active environment whose name matches
 * the request's interface. A WsdlRequest maps to the SOAP service and a RestRequest maps to the
 * REST service. When the mode is off, the base EndpointSupport handles both reads and writes. A
 * static overload reads from a named environment instead, and it does so regardless of environment
 * mode.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

import lombok.SneakyThrows;

public class EndpointSupportPro extends EndpointSupport {

    @Override
    public String getEndpoint( AbstractHttpRequest<AbstractRequestConfig> request )
    {
        // The project is always cast to the Pro project type, because environment mode and
        // environments live there.
        WsdlProjectPro project = (WsdlProjectPro) request.getOperation().getInterface().getProject();
        if( project.isEnvironmentMode())
        {
            Endpoint endpoint = getRequestEndpoint(request);
            // The endpoint's text is held in its config's string value.
            if( endpoint != null ) return endpoint.getConfig().getStringValue();

            // In environment mode an unresolved endpoint yields an empty string, never the base
            // class's endpoint.
            return "";
        }
        else
        {
            return super.getEndpoint( request );
        }
    }



    @Override
    public void setEndpoint( AbstractHttpRequest<AbstractRequestConfig> request, String endpoint )
        {
            WsdlProjectPro project = (WsdlProjectPro) request.getOperation().getInterface().getProject();
            if (project.isEnvironmentMode())
            {
                // The service is found by the request's interface name within the active
                // environment.
                String interfaceName = request.getOperation().getInterface().getName();
                EnvironmentImpl environment = (EnvironmentImpl) project.getActiveEnvironment();
                // Only the two known request types write an endpoint; for any other type, a set in
                // environment mode changes nothing.
                if ((Object) request instanceof WsdlRequest)
                {
                    Service service = environment.getSoapServiceByName(interfaceName);
                    service.getEndpoint().getConfig().setStringValue(endpoint);
                }
                else if ((Object) request instanceof RestRequest)
                {
                    Service service = environment.getRestServiceByName(interfaceName);
                    service.getEndpoint().getConfig().setStringValue(endpoint);
                }
            }
            else
            {
                super.setEndpoint( request, endpoint );
            }
        }


    /**
     * Returns null outside environment mode and for request types other than WsdlRequest or
     * RestRequest.
     */
    public static Endpoint getRequestEndpoint( Request request )
    {
        Endpoint endpoint = null;
        WsdlProjectPro project = (WsdlProjectPro) request.getOperation().getInterface().getProject();
        if( project.isEnvironmentMode() )
        {
            String interfaceName = request.getOperation().getInterface().getName();
            EnvironmentImpl environment = (EnvironmentImpl) project.getActiveEnvironment();
            if( request instanceof WsdlRequest )
            {
                Service service = environment.getSoapServiceByName( interfaceName );
                endpoint = service.getEndpoint();
            }
            else if( request instanceof RestRequest )
            {
                Service service = environment.getRestServiceByName( interfaceName );
                endpoint = service.getEndpoint();
            }
        }
        return endpoint;
    }

    @SneakyThrows
    public static Endpoint getRequestEndpoint( Request request, String fromEnvironment )
    {
        Endpoint endpoint = null;
        Operation operation = request.getOperation();
        // A request without an operation has no project to search, so the result is null.
        if( operation != null )
        {
            WsdlProjectPro project = ( WsdlProjectPro )request.getOperation().getInterface().getProject();
            Environment environment = project.getEnvironmentByName( fromEnvironment );
            if( environment == null ) {
                // The message names both the missing environment and the project, for example
                // "Environment with name [QA] is missing in Project [Shop]".
                throw new Exception("Environment with name [" + fromEnvironment +"] is missing in Project [" + project.getName() + "]" );
            }

            String interfaceName = request.getOperation().getInterface().getName();
            EnvironmentImpl environmentImpl = (EnvironmentImpl) environment;
            if( request instanceof WsdlRequest )
            {
                Service service = environmentImpl.getSoapServiceByName( interfaceName );
                endpoint = service.getEndpoint();
            }
            else if( request instanceof RestRequest )
            {
                Service service = environmentImpl.getRestServiceByName( interfaceName );
                endpoint = service.getEndpoint();
            }
        }
        return endpoint;
    }

}
