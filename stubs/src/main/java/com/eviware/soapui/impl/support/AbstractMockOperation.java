// Stand-in for the host framework's base of config-backed mock (virtual) operations: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public abstract class AbstractMockOperation<T extends ModelItemConfig, Request extends GenericMockRequest, Response extends GenericMockResponse>
        extends AbstractWsdlModelItem<T> implements MockOperation, PropertyChangeListener
{
    private final List<Response> responses = new ArrayList<Response>();
    private MockOperationDispatcher dispatcher;
    private MutableTestPropertyHolder operationProperties;
    private boolean routeEnabled;
    private boolean saveRoutedResponse;

    protected AbstractMockOperation( T config, GenericMockService mockService, String icon )
    {
        super( config, mockService, icon );
    }

    public AbstractMockService<?, ?> getMockService()
    {
        return ( AbstractMockService<?, ?> )getParent();
    }

    public MockOperationDispatcher getDispatcher()
    {
        return dispatcher;
    }

    public void setDispatcher( MockOperationDispatcher dispatcher )
    {
        MockOperationDispatcher old = this.dispatcher;
        if( old != null && old != dispatcher )
            old.release();
        this.dispatcher = dispatcher;
        notifyPropertyChanged( "dispatcher", old, dispatcher );
    }

    protected void addMockResponse( Response response )
    {
        responses.add( response );
    }

    protected void replaceMockResponses( List<Response> ordered )
    {
        responses.clear();
        responses.addAll( ordered );
    }

    public abstract Response addNewMockResponse( String name );

    public void removeMockResponse( Response response )
    {
        int index = responses.indexOf( response );
        if( index < 0 )
            return;
        responses.remove( index );
        removeResponseFromConfig( index );
        getMockService().fireMockResponseRemoved( response );
    }

    public void removeMockResponse( int index )
    {
        removeMockResponse( responses.get( index ) );
    }

    public abstract void removeResponseFromConfig( int index );

    public int getMockResponseCount()
    {
        return responses.size();
    }

    public Response getMockResponseAt( int index )
    {
        return responses.get( index );
    }

    public Response getMockResponseByName( String name )
    {
        for( Response response : responses )
            if( response.getName().equals( name ) )
                return response;
        return null;
    }

    public List<Response> getMockResponses()
    {
        return new ArrayList<Response>( responses );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<Response>( responses );
    }

    public abstract Interface getInterface();

    public abstract String getDefaultAssertableContent();

    public abstract String getScriptHelpUrl();

    public abstract String getAssertablePath();

    protected MutableTestPropertyHolder getOperationPropertyHolder()
    {
        if( operationProperties == null )
            operationProperties = new MapTestPropertyHolder( this );
        return operationProperties;
    }

    public TestProperty addOperationProperty( String name )
    {
        return getOperationPropertyHolder().addProperty( name );
    }

    public void addOperationPropertyListener( TestPropertyListener listener )
    {
        getOperationPropertyHolder().addTestPropertyListener( listener );
    }

    public TestProperty getOperationProperty( String name )
    {
        return getOperationPropertyHolder().getProperty( name );
    }

    public String[] getOperationPropertyNames()
    {
        return getOperationPropertyHolder().getPropertyNames();
    }

    public List<TestProperty> getOperationPropertyList()
    {
        return getOperationPropertyHolder().getPropertyList();
    }

    public String getOperationPropertyValue( String name )
    {
        return getOperationPropertyHolder().getPropertyValue( name );
    }

    public TestProperty removeOperationProperty( String name )
    {
        return getOperationPropertyHolder().removeProperty( name );
    }

    public void removeOperationPropertyListener( TestPropertyListener listener )
    {
        getOperationPropertyHolder().removeTestPropertyListener( listener );
    }

    public void setOperationPropertyValue( String name, String value )
    {
        getOperationPropertyHolder().setPropertyValue( name, value );
    }

    public boolean renameOperationProperty( String name, String newName )
    {
        return getOperationPropertyHolder().renameProperty( name, newName );
    }

    public Map<String, TestProperty> getOperationProperties()
    {
        return getOperationPropertyHolder().getProperties();
    }

    public boolean hasOperationProperty( String name )
    {
        return getOperationPropertyHolder().hasProperty( name );
    }

    public TestProperty getOperationPropertyAt( int ix )
    {
        return getOperationPropertyHolder().getPropertyAt( ix );
    }

    public int getOperationPropertyCount()
    {
        return getOperationPropertyHolder().getPropertyCount();
    }

    public void moveOperationProperty( String propertyName, int offset )
    {
        List<TestProperty> list = getOperationPropertyList();
        for( int c = 0; c < list.size(); c++ )
            if( list.get( c ).getName().equals( propertyName ) )
                getOperationPropertyHolder().moveProperty( propertyName, c + offset );
    }

    /**
     * The dispatch style a new operation gets.
     */
    protected String getDefaultDispatcher()
    {
        return "SEQUENCE";
    }

    // the dispatch style and default response are attributes of every mock operation config
    private String getConfigAttribute( String name )
    {
        XmlCursor cursor = getConfig().newCursor();
        String value = cursor.getAttributeText( new QName( name ) );
        cursor.dispose();
        return value;
    }

    private void setConfigAttribute( String name, String value )
    {
        XmlCursor cursor = getConfig().newCursor();
        if( value == null )
            cursor.removeAttribute( new QName( name ) );
        else
            cursor.setAttributeText( new QName( name ), value );
        cursor.dispose();
    }

    /**
     * Builds the dispatcher of the operation's stored dispatch style.
     */
    protected void initializeDispatcher()
    {
        String style = getConfigAttribute( "dispatchStyle" );
        setDispatcher( MockOperationDispatchRegistry.buildDispatcher( style == null ? getDefaultDispatcher() : style, this ) );
    }

    public String getDefaultResponse()
    {
        return getConfigAttribute( "defaultResponse" );
    }

    public void setDefaultResponse( String name )
    {
        String old = getDefaultResponse();
        setConfigAttribute( "defaultResponse", name );
        notifyPropertyChanged( "defaultResponse", old, name );
    }

    /**
     * The response named as default, else the first one; null when there is none.
     */
    public Response getDefaultOrFirstMockResponse()
    {
        Response response = getDefaultResponse() == null ? null : getMockResponseByName( getDefaultResponse() );
        if( response == null && getMockResponseCount() > 0 )
            response = getMockResponseAt( 0 );
        return response;
    }

    /**
     * The dispatch script, kept in the config's dispatchConfig element.
     */
    public String getScript()
    {
        XmlCursor cursor = getConfig().newCursor();
        String script = null;
        for( boolean found = cursor.toFirstChild(); found; found = cursor.toNextSibling() )
            if( cursor.getName().getLocalPart().equals( "dispatchConfig" ) )
                script = cursor.getTextValue();
        cursor.dispose();
        return script;
    }

    /**
     * Sets up the assertions of the operation; a plain mock operation has none.
     */
    protected void initAssertions()
    {
    }

    public boolean isRouteEnabled()
    {
        return routeEnabled;
    }

    public void setRouteEnabled( boolean routeEnabled )
    {
        boolean old = this.routeEnabled;
        this.routeEnabled = routeEnabled;
        notifyPropertyChanged( "routeEnabled", old, routeEnabled );
    }

    public boolean isSaveRoutedResponse()
    {
        return saveRoutedResponse;
    }

    public void setSaveRoutedResponse( boolean saveRoutedResponse )
    {
        this.saveRoutedResponse = saveRoutedResponse;
    }

    public void release()
    {
        if( dispatcher != null )
            dispatcher.release();
        super.release();
    }
}
