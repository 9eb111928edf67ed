// Stand-in for the host framework's SOAP mock operation: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockServiceListener;

public class WsdlMockOperation extends AbstractWsdlModelItem<MockOperationConfig> implements MockOperation
{
    private final WsdlMockService mockService;
    private final List<WsdlMockResponse> responses = new ArrayList<WsdlMockResponse>();
    private WsdlMockResult lastMockResult;
    private MockOperationDispatcher dispatcher;

    public WsdlMockOperation( WsdlMockService mockService, MockOperationConfig config )
    {
        super( config, mockService, "/mockOperation.gif" );
        this.mockService = mockService;
        for( MockResponseConfig rc : config.getResponseList() )
            responses.add( new WsdlMockResponse( this, rc ) );
    }

    public WsdlMockService getMockService()
    {
        return mockService;
    }

    public WsdlOperation getOperation()
    {
        AbstractInterface<?, ?> iface = mockService.getProject().getInterfaceByName( getConfig().getInterface() );
        return iface instanceof WsdlInterface ? ( ( WsdlInterface )iface ).getOperationByName( getConfig().getOperation() )
                : null;
    }

    public boolean isOneWay()
    {
        WsdlOperation op = getOperation();
        return op != null && op.isOneWay();
    }

    public WsdlInterface getInterface()
    {
        WsdlOperation op = getOperation();
        return op == null ? null : op.getInterface();
    }

    public int getMockResponseCount()
    {
        return responses.size();
    }

    public WsdlMockResponse getMockResponseAt( int index )
    {
        return responses.get( index );
    }

    public WsdlMockResponse getMockResponseByName( String name )
    {
        for( WsdlMockResponse r : responses )
            if( r.getName().equals( name ) )
                return r;
        return null;
    }

    public List<MockResponse> getMockResponses()
    {
        return new ArrayList<MockResponse>( responses );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<WsdlMockResponse>( responses );
    }

    public WsdlMockResponse addNewMockResponse( String name, boolean createResponse )
    {
        MockResponseConfig rc = getConfig().addNewResponse();
        rc.setName( name );
        WsdlMockResponse r = new WsdlMockResponse( this, rc );
        if( createResponse && getOperation() != null )
            r.setResponseContent( getOperation().createResponse( true ) );
        responses.add( r );
        for( MockServiceListener l : mockService.getMockServiceListeners() )
            l.mockResponseAdded( r );
        return r;
    }

    public void removeMockResponse( WsdlMockResponse response )
    {
        int ix = responses.indexOf( response );
        if( ix < 0 )
            return;
        responses.remove( ix );
        for( MockServiceListener l : mockService.getMockServiceListeners() )
            l.mockResponseRemoved( response );
        response.release();
        getConfig().removeResponse( ix );
    }

    public WsdlMockResult getLastMockResult()
    {
        return lastMockResult;
    }

    public String getScript()
    {
        return getConfig().getDispatchPath();
    }

    public void setScript( String script )
    {
        String old = getScript();
        getConfig().setDispatchPath( script );
        notifyPropertyChanged( "script", old, script );
    }

    public String getDispatchStyle()
    {
        return getConfig().getDispatchStyle() == null ? "SEQUENCE" : getConfig().getDispatchStyle().toString();
    }

    public String getDefaultResponse()
    {
        return getConfig().getDefaultResponse();
    }

    public void setDefaultResponse( String defaultResponse )
    {
        String old = getDefaultResponse();
        getConfig().setDefaultResponse( defaultResponse );
        notifyPropertyChanged( "defaultResponse", old, defaultResponse );
    }

    public synchronized MockOperationDispatcher getDispatcher()
    {
        if( dispatcher == null )
            dispatcher = MockOperationDispatchRegistry.buildDispatcher( getDispatchStyle(), this );
        return dispatcher;
    }

    // picks the response and fills the result with it
    public WsdlMockResult dispatchRequest( WsdlMockRequest request ) throws DispatchException
    {
        WsdlMockResult result = new WsdlMockResult( request );
        result.setMockOperation( this );
        WsdlMockResponse response = ( WsdlMockResponse )getDispatcher().selectMockResponse( request, result );
        if( response == null && getDefaultResponse() != null )
            response = getMockResponseByName( getDefaultResponse() );
        if( response == null )
            throw new DispatchException( "Missing response for mock operation [" + getName() + "]" );
        request.getRequestContext().setMockResponse( response );
        result.setMockResponse( response );
        result.setResponseContent( response.getExpandedResponseContent( request ) );
        response.setMockResult( result );
        lastMockResult = result;
        return result;
    }

    public void beforeSave()
    {
        for( WsdlMockResponse r : responses )
            r.beforeSave();
    }

    public void release()
    {
        if( dispatcher != null )
            dispatcher.release();
        for( WsdlMockResponse r : responses )
            r.release();
        super.release();
    }
}
