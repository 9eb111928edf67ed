// Stand-in for the host framework's builder of REST services, resources, methods and requests from URLs: written from this project's callers.
package com.eviware.soapui.impl.actions;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

public class RestServiceBuilder
{
    public enum ModelCreationStrategy
    {
        REUSE_MODEL, CREATE_NEW_MODEL
    }

    /**
     * The resource for the URL's path in the service for its host, both reused when the strategy
     * says so and one exists.
     */
    protected RestResource createResource( ModelCreationStrategy strategy, WsdlProject project, String uri )
            throws MalformedURLException
    {
        URL url = new URL( uri );
        String endpoint = url.getProtocol() + "://" + url.getAuthority();
        String path = url.getPath().length() == 0 ? "/" : url.getPath();

        AbstractRestService service = null;
        if( strategy == ModelCreationStrategy.REUSE_MODEL )
        {
            for( Interface iface : project.getInterfaceList() )
            {
                if( iface instanceof AbstractRestService && java.util.Arrays.asList( iface.getEndpoints() ).contains( endpoint ) )
                {
                    service = ( AbstractRestService )iface;
                    break;
                }
            }
        }
        if( service == null )
        {
            service = ( AbstractRestService )project.addNewInterface( url.getHost(), "rest" );
            service.addEndpoint( endpoint );
        }

        if( strategy == ModelCreationStrategy.REUSE_MODEL )
        {
            RestResource resource = service.getResourceByFullPath( path );
            if( resource != null )
                return resource;
        }
        return service.addNewResource( path, path );
    }

    protected RestMethod addNewMethod( ModelCreationStrategy strategy, RestResource resource,
                                       RestRequestInterface.HttpMethod httpMethod )
    {
        if( strategy == ModelCreationStrategy.REUSE_MODEL )
            for( RestMethod method : resource.getRestMethodList() )
                if( method.getMethod() == httpMethod )
                    return method;
        RestMethod method = resource.addNewMethod( "Method " + ( resource.getRestMethodCount() + 1 ) );
        method.setMethod( httpMethod );
        return method;
    }

    protected RestRequest addNewRequest( RestMethod method )
    {
        return method.addNewRequest( "Request " + ( method.getRequestCount() + 1 ) );
    }

    /**
     * The query parameters of the URL, with their values.
     */
    protected RestParamsPropertyHolder extractParams( String uri )
    {
        RestParamsPropertyHolder params = new RestParamsPropertyHolder( null, RestParametersConfig.Factory.newInstance() );
        int ix = uri.indexOf( '?' );
        if( ix < 0 )
            return params;
        for( String pair : uri.substring( ix + 1 ).split( "&" ) )
        {
            if( pair.length() == 0 )
                continue;
            int eq = pair.indexOf( '=' );
            String name = URLDecoder.decode( eq < 0 ? pair : pair.substring( 0, eq ), StandardCharsets.UTF_8 );
            String value = eq < 0 ? "" : URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 );
            RestParamProperty property = params.getProperty( name ) != null ? params.getProperty( name ) : params.addProperty( name );
            property.setStyle( RestParamsPropertyHolder.ParameterStyle.QUERY );
            property.setValue( value );
        }
        return params;
    }

    /**
     * Adds each parameter to the method (with its value as default) and sets it on the request.
     */
    protected void copyParametersWithDefaultsOnResource( RestParamsPropertyHolder source,
                                                         RestParamsPropertyHolder methodParams, RestParamsPropertyHolder requestParams )
    {
        for( int c = 0; c < source.getPropertyCount(); c++ )
        {
            RestParamProperty property = source.getPropertyAt( c );
            RestParamProperty methodParam = methodParams.getProperty( property.getName() );
            if( methodParam == null )
            {
                methodParam = methodParams.addProperty( property.getName() );
                methodParam.setStyle( property.getStyle() );
                methodParam.setDefaultValue( property.getValue() );
            }
            RestParamProperty requestParam = requestParams.getProperty( property.getName() ) != null
                    ? requestParams.getProperty( property.getName() ) : requestParams.addProperty( property.getName() );
            requestParam.setStyle( property.getStyle() );
            requestParam.setValue( property.getValue() );
        }
    }
}
