// Stand-in for the host framework's REST mock action (a method and path of a REST mock service): written from this project's callers.
package com.eviware.soapui.impl.rest.mock;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

public class RestMockAction extends AbstractMockOperation<RESTMockActionConfig, RestMockRequest, RestMockResponse>
{
    private RestMockResult lastMockResult;

    public RestMockAction( RestMockService mockService, RESTMockActionConfig config )
    {
        super( config, mockService, "/rest_virt_action.png" );
        for( RESTMockResponseConfig responseConfig : config.getResponseList() )
            addMockResponse( new RestMockResponse( this, responseConfig ) );
        if( config.isSetDispatchStyle() )
            initializeDispatcher();
    }

    public RestMockService getMockService()
    {
        return ( RestMockService )super.getMockService();
    }

    public WsdlProject getProject()
    {
        return getMockService().getProject();
    }

    public RestRequestInterface.HttpMethod getMethod()
    {
        String method = getConfig().getMethod();
        return method == null ? RestRequestInterface.HttpMethod.GET : RestRequestInterface.HttpMethod.valueOf( method );
    }

    public String getResourcePath()
    {
        return getConfig().getResourcePath();
    }

    public String getDefaultResponse()
    {
        return getConfig().getDefaultResponse();
    }

    public void setDefaultResponse( String name )
    {
        String old = getDefaultResponse();
        getConfig().setDefaultResponse( name );
        notifyPropertyChanged( "defaultResponse", old, name );
    }

    public RestMockResponse addNewMockResponse( String name )
    {
        RESTMockResponseConfig responseConfig = getConfig().addNewResponse();
        responseConfig.setName( name );
        RestMockResponse response = new RestMockResponse( this, responseConfig );
        addMockResponse( response );
        if( getMockResponseCount() == 1 )
            setDefaultResponse( name );
        getMockService().fireMockResponseAdded( response );
        return response;
    }

    public void removeResponseFromConfig( int index )
    {
        getConfig().removeResponse( index );
    }

    /**
     * Swaps two responses in the list and in the config.
     */
    public void swapMockResponses( int index1, int index2 )
    {
        List<RestMockResponse> responses = getMockResponses();
        Collections.swap( responses, index1, index2 );
        reorder( responses );
    }

    public void moveTopMockResponse( int index )
    {
        List<RestMockResponse> responses = getMockResponses();
        responses.add( 0, responses.remove( index ) );
        reorder( responses );
    }

    public void moveBottomMockResponse( int index )
    {
        List<RestMockResponse> responses = getMockResponses();
        responses.add( responses.remove( index ) );
        reorder( responses );
    }

    private void reorder( List<? extends MockResponse> order )
    {
        RESTMockResponseConfig[] configs = new RESTMockResponseConfig[order.size()];
        for( int c = 0; c < configs.length; c++ )
            configs[c] = ( RESTMockResponseConfig )( ( RestMockResponse )order.get( c ) ).getConfig().copy();
        getConfig().setResponseArray( configs );
        List<RESTMockResponseConfig> stored = getConfig().getResponseList();
        for( int c = 0; c < configs.length; c++ )
            ( ( RestMockResponse )order.get( c ) ).setConfig( stored.get( c ) );
        List<RestMockResponse> ordered = new java.util.ArrayList<RestMockResponse>();
        for( MockResponse response : order )
            ordered.add( ( RestMockResponse )response );
        replaceMockResponses( ordered );
        notifyPropertyChanged( "mockResponses", null, null );
    }

    public Interface getInterface()
    {
        return null;
    }

    public Operation getOperation()
    {
        return null;
    }

    public MockResult getLastMockResult()
    {
        return lastMockResult;
    }

    public void setLastMockResult( RestMockResult result )
    {
        lastMockResult = result;
    }

    public String getScript()
    {
        return getConfig().getDispatchConfig() == null ? null : getConfig().getDispatchConfig().xmlText();
    }

    public String getDefaultAssertableContent()
    {
        return "";
    }

    public String getScriptHelpUrl()
    {
        return null;
    }

    public String getAssertablePath()
    {
        return getResourcePath();
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
    }
}
