// Stand-in for the host framework's SOAP interface (a WSDL binding): written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.namespace.QName;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapMessageBuilder;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;

public class WsdlInterface extends AbstractInterface<WsdlInterfaceConfig, WsdlOperation>
{
    public static final String WSDL_TYPE = "wsdl";
    public static final String STYLE_DOCUMENT = "Document";
    public static final String STYLE_RPC = "RPC";

    private final List<WsdlOperation> operations = new ArrayList<WsdlOperation>();
    private WsdlContext wsdlContext;
    private SoapMessageBuilder soapMessageBuilder;
    private boolean updating;

    public WsdlInterface( WsdlProject project, WsdlInterfaceConfig config )
    {
        super( config, project, "/interface.gif" );
        if( config.getType() == null )
            config.setType( WSDL_TYPE );
        for( OperationConfig oc : config.getOperationList() )
            operations.add( new WsdlOperation( this, oc ) );
    }

    public SoapVersion getSoapVersion()
    {
        return String.valueOf( getConfig().getSoapVersion() ).contains( "1_2" ) ? SoapVersion.Soap12 : SoapVersion.Soap11;
    }

    public synchronized WsdlContext getWsdlContext()
    {
        if( wsdlContext == null )
            wsdlContext = new WsdlContext( PathUtils.expandPath( getDefinition(), this ), this );
        return wsdlContext;
    }

    public SoapMessageBuilder getMessageBuilder()
    {
        if( soapMessageBuilder == null )
            soapMessageBuilder = new SoapMessageBuilder( this );
        return soapMessageBuilder;
    }

    public String getDefinition()
    {
        return getConfig().getDefinition();
    }

    public void setDefinition( String definition )
    {
        setDefinition( definition, true );
    }

    public void setDefinition( String definition, boolean notify )
    {
        String old = getDefinition();
        getConfig().setDefinition( definition );
        if( wsdlContext != null )
            wsdlContext.setDefinition( PathUtils.expandPath( definition, this ) );
        if( notify )
            notifyPropertyChanged( "definition", old, definition );
    }

    public QName getBindingName()
    {
        return getConfig().getBindingName();
    }

    public void setBindingName( QName name )
    {
        getConfig().setBindingName( name );
    }

    public Binding getBinding() throws Exception
    {
        Definition definition = getWsdlContext().getDefinition();
        Binding binding = getBindingName() == null ? null : definition.getBinding( getBindingName() );
        if( binding == null && !definition.getAllBindings().isEmpty() )
            binding = ( Binding )definition.getAllBindings().values().iterator().next();
        return binding;
    }

    // the loaded definition at a new location, its binding for this interface and the port of that binding
    public static class BindingTuple
    {
        public WsdlContext context;
        public Binding binding;
        public Port port;
    }

    // loads the definition at the url and finds the binding of this interface in it (same name, else
    // same local name, else the only one); null (after telling the user) when that fails
    public BindingTuple prepareUpdateDefinition( String url )
    {
        try
        {
            BindingTuple tuple = new BindingTuple();
            tuple.context = new WsdlContext( url, this );
            tuple.context.load();
            Definition definition = tuple.context.getDefinition();
            tuple.binding = getBindingName() == null ? null : definition.getBinding( getBindingName() );
            for( Object b : definition.getAllBindings().values() )
                if( tuple.binding == null && ( getBindingName() == null && definition.getAllBindings().size() == 1
                        || getBindingName() != null && ( ( Binding )b ).getQName().getLocalPart().equals( getBindingName().getLocalPart() ) ) )
                    tuple.binding = ( Binding )b;
            if( tuple.binding == null )
            {
                UISupport.showErrorMessage( "Missing matching binding [" + getBindingName() + "] in definition [" + url + "]" );
                return null;
            }
            for( Object s : definition.getAllServices().values() )
                for( Object p : ( ( Service )s ).getPorts().values() )
                    if( ( ( Port )p ).getBinding() != null && tuple.binding.getQName().equals( ( ( Port )p ).getBinding().getQName() ) )
                        tuple.port = ( Port )p;
            return tuple;
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( "Failed to load definition [" + url + "]: " + e.getMessage() );
            return null;
        }
    }

    // switches to the new definition: existing operations keep their requests, operations new in the
    // binding are added
    public void updateDefinition( BindingTuple tuple )
    {
        wsdlContext = tuple.context;
        setBindingName( tuple.binding.getQName() );
        for( Object o : tuple.binding.getBindingOperations() )
        {
            BindingOperation bop = ( BindingOperation )o;
            WsdlOperation operation = getOperationByBindingOperationName( bop.getName() );
            if( operation == null )
                addNewOperation( bop );
            else
                fireOperationUpdated( operation );
        }
    }

    // adds the addresses of the port to the endpoints of this interface
    public void transferEndpoints( Port port )
    {
        if( port == null )
            return;
        List<String> endpoints = Arrays.asList( getEndpoints() );
        for( Object e : port.getExtensibilityElements() )
        {
            String address = e instanceof SOAPAddress ? ( ( SOAPAddress )e ).getLocationURI()
                    : e instanceof SOAP12Address ? ( ( SOAP12Address )e ).getLocationURI() : null;
            if( address != null && !endpoints.contains( address ) )
                addEndpoint( address );
        }
    }

    public boolean isUpdating()
    {
        return updating;
    }

    public void setUpdating( boolean updating )
    {
        boolean old = this.updating;
        this.updating = updating;
        notifyPropertyChanged( UPDATING_PROPERTY, old, updating );
    }

    public void changeEndpoint( String oldEndpoint, String newEndpoint )
    {
        removeEndpoint( oldEndpoint );
        addEndpoint( newEndpoint );
    }

    public String[] getEndpoints()
    {
        String[] configured = super.getEndpoints();
        if( configured.length > 0 )
            return configured;
        List<String> result = new ArrayList<String>();
        try
        {
            Definition definition = getWsdlContext().getDefinition();
            for( Object s : definition.getAllServices().values() )
                for( Object p : ( ( Service )s ).getPorts().values() )
                {
                    Port port = ( Port )p;
                    if( getBindingName() != null && port.getBinding() != null
                            && !getBindingName().equals( port.getBinding().getQName() ) )
                        continue;
                    for( Object e : port.getExtensibilityElements() )
                    {
                        if( e instanceof SOAPAddress )
                            result.add( ( ( SOAPAddress )e ).getLocationURI() );
                        else if( e instanceof SOAP12Address )
                            result.add( ( ( SOAP12Address )e ).getLocationURI() );
                    }
                }
        }
        catch( Exception e )
        {
            // definition not reachable: no endpoints known
        }
        return result.toArray( new String[result.size()] );
    }

    public WsdlOperation getOperationAt( int index )
    {
        return operations.get( index );
    }

    public int getOperationCount()
    {
        return operations.size();
    }

    public WsdlOperation getOperationByName( String name )
    {
        for( WsdlOperation op : operations )
            if( op.getName().equals( name ) )
                return op;
        return null;
    }

    public WsdlOperation getOperationByBindingOperationName( String name )
    {
        for( WsdlOperation op : operations )
            if( name.equals( op.getBindingOperationName() ) )
                return op;
        return null;
    }

    public List<Operation> getOperationList()
    {
        return new ArrayList<Operation>( operations );
    }

    public List<WsdlOperation> getAllOperations()
    {
        return new ArrayList<WsdlOperation>( operations );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<WsdlOperation>( operations );
    }

    public WsdlOperation addNewOperation( BindingOperation bindingOperation )
    {
        OperationConfig oc = getConfig().addNewOperation();
        WsdlOperation op = new WsdlOperation( this, oc );
        op.initFromBindingOperation( bindingOperation );
        operations.add( op );
        fireOperationAdded( op );
        return op;
    }

    public void removeOperation( WsdlOperation operation )
    {
        int ix = operations.indexOf( operation );
        if( ix < 0 )
            return;
        operations.remove( ix );
        fireOperationRemoved( operation );
        operation.release();
        getConfig().removeOperation( ix );
    }

    public void fireOperationAdded( WsdlOperation operation )
    {
        notifyPropertyChanged( "operations", null, operation );
    }

    public void fireOperationRemoved( WsdlOperation operation )
    {
        notifyPropertyChanged( "operations", operation, null );
    }

    public void fireOperationUpdated( WsdlOperation operation )
    {
        notifyPropertyChanged( "operations", operation, operation );
    }

    public String getStyle()
    {
        try
        {
            Binding binding = getBinding();
            for( BindingOperation bop : ( List<BindingOperation> )binding.getBindingOperations() )
                return com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils.isRpc( getWsdlContext().getDefinition(), bop )
                        ? STYLE_RPC : STYLE_DOCUMENT;
        }
        catch( Exception e )
        {
            // unknown style
        }
        return STYLE_DOCUMENT;
    }

    /**
     * This stub gives null, while the real WsdlInterface returns its WsdlContext here.
     */
    public com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext getDefinitionContext()
    {
        return null;
    }

    public String getTechnicalId()
    {
        return getBindingName() == null ? getName() : getBindingName().toString();
    }

    public String getInterfaceType()
    {
        return WSDL_TYPE;
    }

    public String getType()
    {
        return WSDL_TYPE;
    }

    public boolean isDefinitionShareble()
    {
        return true;
    }

    public boolean isSoap12()
    {
        try
        {
            for( Object e : getBinding().getExtensibilityElements() )
                if( e instanceof SOAP12Binding )
                    return true;
        }
        catch( Exception e )
        {
            return getSoapVersion() == SoapVersion.Soap12;
        }
        return false;
    }

    public void release()
    {
        for( WsdlOperation op : operations )
            op.release();
        super.release();
    }
}
