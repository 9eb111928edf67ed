// Stand-in for the host framework's desktop panel of an HTTP request (endpoint, request and response editors, submit): written from this project's callers.
package com.eviware.soapui.impl.support.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModel;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public abstract class AbstractHttpRequestDesktopPanel<T extends ModelItem, T2 extends AbstractHttpRequestInterface<?>>
        extends ModelItemDesktopPanel<T> implements SubmitListener
{
    private final T2 request;
    protected EndpointsComboBoxModel endpointsModel;
    private ModelItemXmlEditor<?, ?> requestEditor;
    private ModelItemXmlEditor<?, ?> responseEditor;
    private final JLabel statusLabel = new JLabel();
    private final Action runAction = new AbstractAction( "Submit" )
    {
        public void actionPerformed( ActionEvent e )
        {
            submit();
        }
    };
    private Submit submit;

    public AbstractHttpRequestDesktopPanel( T modelItem, T2 request )
    {
        super( modelItem );
        this.request = request;
        runAction.putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/submit_request.gif" ) );
        runAction.putValue( Action.SHORT_DESCRIPTION, "Submits this request to the specified endpoint URL" );
        init( request );
    }

    protected void init( T2 request )
    {
        setEndpointsModel( request );
        request.addSubmitListener( this );
        setLayout( new BorderLayout() );
        JXToolBar toolbar = new JXToolBar();
        toolbar.addFixed( createActionButton( runAction, true ) );
        addToolbarButtons( toolbar );
        toolbar.addLabeledFixed( "Endpoint:", buildEndpointComponent() );
        add( toolbar, BorderLayout.NORTH );
        requestEditor = buildRequestEditor();
        responseEditor = buildResponseEditor();
        JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, requestEditor, responseEditor );
        split.setResizeWeight( 0.5 );
        add( split, BorderLayout.CENTER );
        add( buildFooter(), BorderLayout.SOUTH );
    }

    public T2 getRequest()
    {
        return request;
    }

    public void setEndpointsModel( T2 request )
    {
        endpointsModel = new EndpointsComboBoxModel( request );
    }

    protected JComponent buildEndpointComponent()
    {
        JComboBox<Object> combo = new JComboBox<Object>( endpointsModel );
        combo.setEditable( true );
        return combo;
    }

    protected void addToolbarButtons( JXToolBar toolbar )
    {
    }

    protected JComponent buildFooter()
    {
        JPanel footer = new JPanel( new BorderLayout() );
        footer.add( statusLabel, BorderLayout.WEST );
        return footer;
    }

    protected Border buildFooterBorder()
    {
        return BorderFactory.createMatteBorder( 1, 0, 0, 0, Color.LIGHT_GRAY );
    }

    // in environment mode the endpoint comes from the environment and is not chosen here
    protected void enableEndpointCombo( JComboBox<?> endpointCombo, WsdlProjectPro project )
    {
        endpointCombo.setEnabled( project == null || !project.isEnvironmentMode() );
    }

    protected abstract ModelItemXmlEditor<?, ?> buildRequestEditor();

    protected abstract ModelItemXmlEditor<?, ?> buildResponseEditor();

    public ModelItemXmlEditor<?, ?> getRequestEditor()
    {
        return requestEditor;
    }

    public ModelItemXmlEditor<?, ?> getResponseEditor()
    {
        return responseEditor;
    }

    public Action getRunAction()
    {
        return runAction;
    }

    public Action getSubmitAction()
    {
        return runAction;
    }

    /**
     * Points the user at the environment selector, where endpoints come from in environment mode.
     */
    public void showEnvironmentsCallOut()
    {
        statusLabel.setText( "Endpoints are set by the active environment" );
    }

    protected void submit()
    {
        if( submit != null && submit.getStatus() == Submit.Status.RUNNING )
        {
            submit.cancel();
            return;
        }
        try
        {
            submit = request.submit( new PanelSubmitContext( getModelItem() ), true );
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( e );
        }
    }

    public boolean beforeSubmit( Submit submit, SubmitContext context )
    {
        SwingUtilities.invokeLater( () -> {
            runAction.putValue( Action.NAME, "Cancel" );
            statusLabel.setText( "Submitting request..." );
        } );
        return true;
    }

    public void afterSubmit( Submit submit, SubmitContext context )
    {
        SwingUtilities.invokeLater( () -> {
            runAction.putValue( Action.NAME, "Submit" );
            if( submit.getError() != null )
                statusLabel.setText( "Error: " + submit.getError().getMessage() );
            else if( submit.getResponse() != null )
                statusLabel.setText( "Response in " + submit.getResponse().getTimeTaken() + "ms ("
                        + submit.getResponse().getContentLength() + " bytes)" );
            else
                statusLabel.setText( String.valueOf( submit.getStatus() ) );
        } );
    }

    @Override
    protected boolean release()
    {
        request.removeSubmitListener( this );
        if( endpointsModel != null )
            endpointsModel.release();
        if( requestEditor != null )
            requestEditor.release();
        if( responseEditor != null )
            responseEditor.release();
        return super.release();
    }

    private static class PanelSubmitContext extends DefaultPropertyExpansionContext implements SubmitContext
    {
        PanelSubmitContext( ModelItem modelItem )
        {
            super( modelItem );
        }
    }
}
