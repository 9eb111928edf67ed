// Stand-in for the host framework's endpoint combo box model of a request: written from this project's callers.
package com.eviware.soapui.impl.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.DocumentListenerAdapter;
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
    private final ApiConnection connection;
    private String[] endpoints = new String[0];

    public EndpointsComboBoxModel( final AbstractHttpRequestInterface<?> request )
    {
        this( request, new ApiConnection()
        {
            public Interface getInterface()
            {
                return request.getOperation() == null ? null : request.getOperation().getInterface();
            }

            public String getEndpoint()
            {
                return request.getEndpoint();
            }

            public void setEndpoint( String endpoint )
            {
                request.setEndpoint( endpoint );
            }
        } );
    }

    // the endpoint of a test step that connects to an API by itself
    public EndpointsComboBoxModel( ApiConnection connection )
    {
        this( null, connection );
    }

    private EndpointsComboBoxModel( AbstractHttpRequestInterface<?> request, ApiConnection connection )
    {
        this.request = request;
        this.connection = connection;
        initEndpoints();
        if( getModelItem() != null )
            getModelItem().addPropertyChangeListener( this );
        if( getInterface() != null )
            getInterface().addPropertyChangeListener( this );
    }

    // null for test steps
    public AbstractHttpRequestInterface<?> getRequest()
    {
        return request;
    }

    public ApiConnection getApiConnection()
    {
        return connection;
    }

    private ModelItem getModelItem()
    {
        return request != null ? request : connection instanceof ModelItem ? ( ModelItem )connection : null;
    }

    private Interface getInterface()
    {
        return connection.getInterface();
    }

    // what is typed into an editable combo becomes the endpoint
    public void listenToChangesIn( final Document document )
    {
        document.addDocumentListener( new DocumentListenerAdapter()
        {
            @Override
            public void update( Document doc )
            {
                final String text = getText( doc );
                SwingUtilities.invokeLater( () -> {
                    if( text != null && !text.equals( connection.getEndpoint() ) && !isSpecialItem( text ) )
                        connection.setEndpoint( text );
                } );
            }
        } );
    }

    private static boolean isSpecialItem( String text )
    {
        return EDIT_ENDPOINT.equals( text ) || ADD_NEW_ENDPOINT.equals( text ) || DELETE_ENDPOINT.equals( text );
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
        String current = connection.getEndpoint();
        AbstractInterface<?, ?> iface = getInterface() instanceof AbstractInterface ? ( AbstractInterface<?, ?> )getInterface() : null;
        if( EDIT_ENDPOINT.equals( item ) )
        {
            String endpoint = UISupport.prompt( "Edit endpoint", "Edit endpoint", current );
            if( endpoint != null )
                connection.setEndpoint( endpoint );
        }
        else if( ADD_NEW_ENDPOINT.equals( item ) )
        {
            String endpoint = UISupport.prompt( "Add new endpoint", "Add new endpoint", "http://" );
            if( endpoint != null )
            {
                if( iface != null )
                    iface.addEndpoint( endpoint );
                connection.setEndpoint( endpoint );
            }
        }
        else if( DELETE_ENDPOINT.equals( item ) )
        {
            if( iface != null && current != null )
                iface.removeEndpoint( current );
            connection.setEndpoint( null );
        }
        else
            connection.setEndpoint( item == null ? null : item.toString() );
        refresh();
    }

    public Object getSelectedItem()
    {
        return connection.getEndpoint();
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
        if( getModelItem() != null )
            getModelItem().removePropertyChangeListener( this );
        if( getInterface() != null )
            getInterface().removePropertyChangeListener( this );
    }
}
