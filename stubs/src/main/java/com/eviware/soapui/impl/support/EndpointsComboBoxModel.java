// Stand-in for the host framework's endpoint combo box model of a request: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.UISupport;

/**
 * The endpoints of the request's interface, followed by entries to edit, add and delete one.
 * Selecting an endpoint sets it on the request.
 */
public class EndpointsComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>, PropertyChangeListener
{
    public static final String EDIT_ENDPOINT = "[edit current..]";
    public static final String ADD_NEW_ENDPOINT = "[add new endpoint..]";
    public static final String DELETE_ENDPOINT = "[delete current]";

    private final AbstractHttpRequestInterface<?> request;
    private String[] endpoints = new String[0];

    public EndpointsComboBoxModel( AbstractHttpRequestInterface<?> request )
    {
        this.request = request;
        initEndpoints();
        request.addPropertyChangeListener( this );
        if( getInterface() != null )
            getInterface().addPropertyChangeListener( this );
    }

    public AbstractHttpRequestInterface<?> getRequest()
    {
        return request;
    }

    private AbstractInterface<?, ?> getInterface()
    {
        return request.getOperation() == null ? null : request.getOperation().getInterface();
    }

    protected void initEndpoints()
    {
        endpoints = getInterface() == null ? new String[0] : getInterface().getEndpoints();
    }

    public String[] getEndpoints()
    {
        return endpoints;
    }

    protected void setEndpoints( String[] endpoints )
    {
        this.endpoints = endpoints;
    }

    public void refresh()
    {
        initEndpoints();
        notifyContentsChanged();
    }

    protected void notifyContentsChanged()
    {
        fireContentsChanged( this, -1, -1 );
    }

    public void setSelectedItem( Object item )
    {
        String current = request.getEndpoint();
        AbstractInterface<?, ?> iface = getInterface();
        if( EDIT_ENDPOINT.equals( item ) )
        {
            String endpoint = UISupport.prompt( "Edit endpoint", "Edit endpoint", current );
            if( endpoint != null )
                request.setEndpoint( endpoint );
        }
        else if( ADD_NEW_ENDPOINT.equals( item ) )
        {
            String endpoint = UISupport.prompt( "Add new endpoint", "Add new endpoint", "http://" );
            if( endpoint != null )
            {
                if( iface != null )
                    iface.addEndpoint( endpoint );
                request.setEndpoint( endpoint );
            }
        }
        else if( DELETE_ENDPOINT.equals( item ) )
        {
            if( iface != null && current != null )
                iface.removeEndpoint( current );
            request.setEndpoint( null );
        }
        else
            request.setEndpoint( item == null ? null : item.toString() );
        refresh();
    }

    public Object getSelectedItem()
    {
        return request.getEndpoint();
    }

    public int getSize()
    {
        return endpoints.length + 3;
    }

    public Object getElementAt( int index )
    {
        if( index < endpoints.length )
            return endpoints[index];
        switch( index - endpoints.length )
        {
        case 0 :
            return EDIT_ENDPOINT;
        case 1 :
            return ADD_NEW_ENDPOINT;
        default :
            return DELETE_ENDPOINT;
        }
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        if( Request.ENDPOINT_PROPERTY.equals( evt.getPropertyName() )
                || Interface.ENDPOINT_PROPERTY.equals( evt.getPropertyName() ) )
            refresh();
    }

    public void release()
    {
        request.removePropertyChangeListener( this );
        if( getInterface() != null )
            getInterface().removePropertyChangeListener( this );
    }
}
