// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.x.form.XForm;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;

/** A dialog showing its forms (tabs when more than one) above a row of buttons made from the actions. */
public class JFormDialog extends SwingXFormDialog
{
    public JFormDialog( String name, XForm[] forms, ActionList actions, String description, ImageIcon icon )
    {
        super( name, forms );
        if( description != null || icon != null )
            dialog.getContentPane().add( UISupport.buildDescription( name, description, icon ), BorderLayout.NORTH );
        if( forms.length == 1 )
            dialog.getContentPane().add( new JScrollPane( ( ( SwingXFormImpl )forms[0] ).getPanel() ),
                    BorderLayout.CENTER );
        else
        {
            JTabbedPane tabs = new JTabbedPane();
            for( XForm form : forms )
                tabs.addTab( form.getName(), new JScrollPane( ( ( SwingXFormImpl )form ).getPanel() ) );
            dialog.getContentPane().add( tabs, BorderLayout.CENTER );
        }
        buttons.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        if( actions != null )
            for( int i = 0; i < actions.getActionCount(); i++ )
            {
                Action action = actions.getActionAt( i );
                if( action instanceof SwingXFormDialogBuilder.DialogAction )
                    ( ( SwingXFormDialogBuilder.DialogAction )action ).setDialog( this );
                JButton button = new JButton( action );
                buttons.add( button );
                if( action == actions.getDefaultAction() )
                    dialog.getRootPane().setDefaultButton( button );
            }
        dialog.pack();
    }
}
