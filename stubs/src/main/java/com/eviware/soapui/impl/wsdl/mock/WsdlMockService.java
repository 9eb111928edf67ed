// Stand-in for the host framework's SOAP mock service model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;

public class WsdlMockService extends AbstractWsdlModelItem<MockServiceConfig> implements MockService, SvpMockService
{
    private final WsdlProject project;
    private final List<WsdlMockOperation> mockOperations = new ArrayList<WsdlMockOperation>();
    private final List<MockRunListener> runListeners = new ArrayList<MockRunListener>();
    private final List<MockServiceListener> serviceListeners = new ArrayList<MockServiceListener>();
    private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
    private WsdlMockRunner mockRunner;

    public WsdlMockService( WsdlProject project, MockServiceConfig config )
    {
        super( config, project, "/mockService.gif" );
        this.project = project;
        if( !config.isSetProperties() )
            config.addNewProperties();
        propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
        for( MockOperationConfig oc : config.getMockOperationList() )
            mockOperations.add( new WsdlMockOperation( this, oc ) );
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public int getPort()
    {
        return getConfig().getPort() <= 0 ? 8080 : getConfig().getPort();
    }

    public void setPort( int port )
    {
        int old = getPort();
        getConfig().setPort( port );
        notifyPropertyChanged( PORT_PROPERTY, old, port );
    }

    public String getPath()
    {
        String path = getConfig().getPath();
        return path == null || path.length() == 0 ? "/" : path;
    }

    public void setPath( String path )
    {
        String old = getPath();
        getConfig().setPath( path );
        notifyPropertyChanged( PATH_PROPERTY, old, path );
    }

    public String getLocalEndpoint()
    {
        return "http://127.0.0.1:" + getPort() + getPath();
    }

    public WsdlMockOperation getMockOperationAt( int index )
    {
        return mockOperations.get( index );
    }

    public WsdlMockOperation getMockOperationByName( String name )
    {
        for( WsdlMockOperation op : mockOperations )
            if( op.getName().equals( name ) )
                return op;
        return null;
    }

    public WsdlMockOperation getMockOperation( WsdlOperation operation )
    {
        for( WsdlMockOperation op : mockOperations )
            if( op.getOperation() == operation )
                return op;
        return null;
    }

    public int getMockOperationCount()
    {
        return mockOperations.size();
    }

    public List<MockOperation> getMockOperationList()
    {
        return new ArrayList<MockOperation>( mockOperations );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<WsdlMockOperation>( mockOperations );
    }

    public WsdlMockOperation addNewMockOperation( WsdlOperation operation )
    {
        MockOperationConfig oc = getConfig().addNewMockOperation();
        oc.setName( operation.getName() );
        oc.setInterface( operation.getInterface().getName() );
        oc.setOperation( operation.getName() );
        WsdlMockOperation op = new WsdlMockOperation( this, oc );
        mockOperations.add( op );
        for( MockServiceListener l : new ArrayList<MockServiceListener>( serviceListeners ) )
            l.mockOperationAdded( op );
        return op;
    }

    public void removeMockOperation( WsdlMockOperation op )
    {
        int ix = mockOperations.indexOf( op );
        if( ix < 0 )
            return;
        mockOperations.remove( ix );
        for( MockServiceListener l : new ArrayList<MockServiceListener>( serviceListeners ) )
            l.mockOperationRemoved( op );
        op.release();
        getConfig().removeMockOperation( ix );
    }

    // swaps a mock operation for one built from a config read back from disk
    public WsdlMockOperation replace( WsdlMockOperation op, MockOperationConfig newConfig )
    {
        int ix = mockOperations.indexOf( op );
        if( ix < 0 || newConfig == null )
            return null;
        mockOperations.remove( ix );
        for( MockServiceListener l : new ArrayList<MockServiceListener>( serviceListeners ) )
            l.mockOperationRemoved( op );
        op.release();
        MockOperationConfig config = getConfig().getMockOperationArray( ix );
        config.set( newConfig );
        WsdlMockOperation result = new WsdlMockOperation( this, config );
        mockOperations.add( ix, result );
        for( MockServiceListener l : new ArrayList<MockServiceListener>( serviceListeners ) )
            l.mockOperationAdded( result );
        return result;
    }

    public synchronized WsdlMockRunner start() throws Exception
    {
        if( mockRunner == null || !mockRunner.isRunning() )
        {
            mockRunner = new WsdlMockRunner( this );
            mockRunner.start();
        }
        return mockRunner;
    }

    public WsdlMockRunner getMockRunner()
    {
        return mockRunner;
    }

    public void addMockRunListener( MockRunListener listener )
    {
        runListeners.add( listener );
    }

    public void removeMockRunListener( MockRunListener listener )
    {
        runListeners.remove( listener );
    }

    /**
     * The listener registry's mock run listeners (the project event handlers among them), then this
     * service's own.
     */
    public MockRunListener[] getMockRunListeners()
    {
        List<MockRunListener> all = SoapUIListenerRegistry.getListenersThen( MockRunListener.class, runListeners );
        return all.toArray( new MockRunListener[all.size()] );
    }

    public void addMockServiceListener( MockServiceListener listener )
    {
        serviceListeners.add( listener );
    }

    public void removeMockServiceListener( MockServiceListener listener )
    {
        serviceListeners.remove( listener );
    }

    public MockServiceListener[] getMockServiceListeners()
    {
        return serviceListeners.toArray( new MockServiceListener[serviceListeners.size()] );
    }

    public void beforeSave()
    {
        for( WsdlMockOperation op : mockOperations )
            op.beforeSave();
    }

    public void release()
    {
        if( mockRunner != null )
            mockRunner.stop();
        for( WsdlMockOperation op : mockOperations )
            op.release();
        super.release();
    }

    public String[] getPropertyNames()
    {
        return propertyHolder.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        propertyHolder.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return propertyHolder.getPropertyValue( name );
    }

    public TestProperty getProperty( String name )
    {
        return propertyHolder.getProperty( name );
    }

    public java.util.Map<String, TestProperty> getProperties()
    {
        return propertyHolder.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return propertyHolder.hasProperty( name );
    }

    public int getPropertyCount()
    {
        return propertyHolder.getPropertyCount();
    }

    public List<TestProperty> getPropertyList()
    {
        return propertyHolder.getPropertyList();
    }

    public TestProperty getPropertyAt( int index )
    {
        return propertyHolder.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Custom Properties";
    }
}
