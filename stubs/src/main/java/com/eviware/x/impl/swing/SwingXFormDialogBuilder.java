// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SwingXFormDialogBuilder extends XFormDialogBuilder
{
    private final String name;
    private final List<XForm> forms = new ArrayList<XForm>();

    public SwingXFormDialogBuilder( String name )
    {
        this.name = name;
    }

    public XForm createForm( String formName )
    {
        XForm form = new SwingXFormImpl( formName );
        forms.add( form );
        return form;
    }

    public XFormDialog buildDialog( ActionList actions, String description, ImageIcon icon )
    {
        return new JFormDialog( name, forms.toArray( new XForm[forms.size()] ), actions, description, icon );
    }

    public ActionList buildOkCancelActions()
    {
        DefaultActionList actions = new DefaultActionList( "Actions" );
        actions.addAction( new OkAction(), true );
        actions.addAction( new CancelAction() );
        return actions;
    }

    public ActionList buildOkCancelHelpActions( String url )
    {
        ActionList actions = buildOkCancelActions();
        if( url != null && url.length() > 0 )
            actions.addAction( new HelpAction( url ) );
        return actions;
    }

    /** An action of a dialog button; the dialog is set when the dialog is built. */
    public abstract static class DialogAction extends AbstractAction
    {
        protected SwingXFormDialog dialog;

        protected DialogAction( String name )
        {
            super( name );
        }

        public void setDialog( SwingXFormDialog dialog )
        {
            this.dialog = dialog;
        }
    }

    /** Closes the dialog with OK once every field is valid. */
    public static class OkAction extends DialogAction
    {
        public OkAction()
        {
            super( "OK" );
        }

        public void actionPerformed( ActionEvent e )
        {
            if( dialog.validate() )
            {
                dialog.setReturnValue( XFormDialog.OK_OPTION );
                dialog.getDialog().setVisible( false );
            }
        }
    }

    public static class CancelAction extends DialogAction
    {
        public CancelAction()
        {
            super( "Cancel" );
        }

        public void actionPerformed( ActionEvent e )
        {
            dialog.setReturnValue( XFormDialog.CANCEL_OPTION );
            dialog.getDialog().setVisible( false );
        }
    }

    /** Opens the help page in the browser. */
    public static class HelpAction extends DialogAction
    {
        private final String url;

        public HelpAction( String url )
        {
            super( "Help" );
            this.url = url;
        }

        public void actionPerformed( ActionEvent e )
        {
            try
            {
                Desktop.getDesktop().browse( new URI( url ) );
            }
            catch( Exception ex )
            {
                UISupport.showErrorMessage( "Failed to open [" + url + "]: " + ex );
            }
        }
    }
}
