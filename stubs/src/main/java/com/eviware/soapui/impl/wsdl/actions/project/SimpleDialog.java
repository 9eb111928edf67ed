// Stand-in for the host framework's simple OK/Cancel dialog: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

public abstract class SimpleDialog extends JDialog
{
    private final String description;
    private final String helpUrl;
    private final boolean cancelable;
    private boolean pack = true;
    private boolean built;

    public SimpleDialog( String title, String description, String helpUrl, boolean okAndCancel )
    {
        super( UISupport.getMainFrame(), title, true );
        this.description = description;
        this.helpUrl = helpUrl;
        this.cancelable = okAndCancel;
    }

    public SimpleDialog( String title, String description, String helpUrl )
    {
        this( title, description, helpUrl, true );
    }

    protected abstract Component buildContent();

    protected abstract boolean handleOk();

    protected boolean handleCancel()
    {
        return true;
    }

    protected void beforeShow()
    {
    }

    protected void afterHide()
    {
    }

    public void setPack( boolean pack )
    {
        this.pack = pack;
    }

    public ActionList buildActions( String helpUrl, boolean cancelable )
    {
        DefaultActionList actions = new DefaultActionList( "Actions" );
        if( helpUrl != null )
            actions.addAction( new HelpAction( helpUrl ) );
        OKAction ok = new OKAction();
        actions.addAction( ok );
        if( cancelable )
            actions.addAction( new CancelAction() );
        actions.setDefaultAction( ok );
        return actions;
    }

    private void build()
    {
        if( built )
            return;
        built = true;
        getContentPane().setLayout( new BorderLayout() );
        if( description != null )
            getContentPane().add( UISupport.buildDescription( getTitle(), description, null ), BorderLayout.NORTH );
        getContentPane().add( buildContent(), BorderLayout.CENTER );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        ActionList actions = buildActions( helpUrl, cancelable );
        for( Action a : actions )
        {
            JButton b = new JButton( a );
            buttons.add( b );
            if( a == actions.getDefaultAction() )
                getRootPane().setDefaultButton( b );
        }
        getContentPane().add( buttons, BorderLayout.SOUTH );
    }

    public void setVisible( boolean visible )
    {
        if( visible )
        {
            build();
            beforeShow();
            if( pack )
                pack();
            UISupport.centerDialog( this );
        }
        super.setVisible( visible );
        if( !visible )
            afterHide();
    }

    protected class OKAction extends AbstractAction
    {
        public OKAction()
        {
            super( "OK" );
        }

        public void actionPerformed( ActionEvent e )
        {
            if( handleOk() )
                setVisible( false );
        }
    }

    protected class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super( "Cancel" );
        }

        public void actionPerformed( ActionEvent e )
        {
            if( handleCancel() )
                setVisible( false );
        }
    }

    protected class HelpAction extends AbstractAction
    {
        private final String url;

        public HelpAction( String url )
        {
            super( "Help" );
            this.url = url;
        }

        public void actionPerformed( ActionEvent e )
        {
            Tools.openURL( url );
        }
    }
}
