// Stand-in for the host framework's base of config-backed mock (virtual) services: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.SvpMockService;

public abstract class AbstractMockService<MO extends MockOperation, MS extends BaseMockServiceConfig>
        extends AbstractWsdlModelItem<MS> implements GenericMockService, SvpMockService
{
    private final List<MO> mockOperations = new ArrayList<MO>();
    private final List<MockServiceListener> mockServiceListeners = new ArrayList<MockServiceListener>();
    private final List<MockRunListener> mockRunListeners = new ArrayList<MockRunListener>();
    private final MapTestPropertyHolder properties = new MapTestPropertyHolder( this );

    protected AbstractMockService( MS config, WsdlProject project, String icon )
    {
        super( config, project, icon );
    }

    public WsdlProject getProject()
    {
        return ( WsdlProject )getParent();
    }

    protected void addMockOperation( MO mockOperation )
    {
        mockOperations.add( mockOperation );
    }

    public void removeMockOperation( MO mockOperation )
    {
        int index = mockOperations.indexOf( mockOperation );
        if( index < 0 )
            return;
        mockOperations.remove( index );
        for( MockServiceListener listener : getMockServiceListeners() )
            listener.mockOperationRemoved( mockOperation );
        removeMockOperationFromConfig( index );
    }

    protected abstract void removeMockOperationFromConfig( int index );

    public MO getMockOperationAt( int index )
    {
        return mockOperations.get( index );
    }

    public MO getMockOperationByName( String name )
    {
        for( MO mockOperation : mockOperations )
            if( mockOperation.getName().equals( name ) )
                return mockOperation;
        return null;
    }

    public int getMockOperationCount()
    {
        return mockOperations.size();
    }

    @SuppressWarnings( "unchecked" )
    public List<MockOperation> getMockOperationList()
    {
        return ( List<MockOperation> )new ArrayList<MO>( mockOperations );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<MO>( mockOperations );
    }

    public int getPort()
    {
        return getConfig().getPort();
    }

    public void setPort( int port )
    {
        int old = getPort();
        getConfig().setPort( port );
        notifyPropertyChanged( PORT_PROPERTY, old, port );
    }

    public String getPath()
    {
        return getConfig().getPath();
    }

    public void setPath( String path )
    {
        String old = getPath();
        getConfig().setPath( path );
        notifyPropertyChanged( PATH_PROPERTY, old, path );
    }

    public String getLocalEndpoint()
    {
        String path = getPath() == null ? "/" : getPath();
        return "http://127.0.0.1:" + getPort() + ( path.startsWith( "/" ) ? path : "/" + path );
    }

    public void addMockServiceListener( MockServiceListener listener )
    {
        mockServiceListeners.add( listener );
    }

    public void removeMockServiceListener( MockServiceListener listener )
    {
        mockServiceListeners.remove( listener );
    }

    public MockServiceListener[] getMockServiceListeners()
    {
        return mockServiceListeners.toArray( new MockServiceListener[mockServiceListeners.size()] );
    }

    public void addMockRunListener( MockRunListener listener )
    {
        mockRunListeners.add( listener );
    }

    public void removeMockRunListener( MockRunListener listener )
    {
        mockRunListeners.remove( listener );
    }

    public MockRunListener[] getMockRunListeners()
    {
        return mockRunListeners.toArray( new MockRunListener[mockRunListeners.size()] );
    }

    public void fireMockOperationAdded( MockOperation mockOperation )
    {
        for( MockServiceListener listener : getMockServiceListeners() )
            listener.mockOperationAdded( mockOperation );
    }

    public void fireMockResponseAdded( MockResponse mockResponse )
    {
        for( MockServiceListener listener : getMockServiceListeners() )
            listener.mockResponseAdded( mockResponse );
    }

    public void fireMockResponseRemoved( MockResponse mockResponse )
    {
        for( MockServiceListener listener : getMockServiceListeners() )
            listener.mockResponseRemoved( mockResponse );
    }

    public String[] getPropertyNames()
    {
        return properties.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        properties.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return properties.getPropertyValue( name );
    }

    public TestProperty getProperty( String name )
    {
        return properties.getProperty( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return properties.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        properties.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        properties.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return properties.hasProperty( name );
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public int getPropertyCount()
    {
        return properties.getPropertyCount();
    }

    public List<TestProperty> getPropertyList()
    {
        return properties.getPropertyList();
    }

    public TestProperty getPropertyAt( int index )
    {
        return properties.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Service Properties";
    }

    public void release()
    {
        mockServiceListeners.clear();
        mockRunListeners.clear();
        super.release();
    }
}
