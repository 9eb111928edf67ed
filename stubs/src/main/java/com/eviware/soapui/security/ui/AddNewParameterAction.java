// Stand-in for the host framework's add security parameter action: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;

public class AddNewParameterAction extends AbstractAction
{
    private final SecurityCheckedParametersTablePanel panel;

    public AddNewParameterAction( SecurityCheckedParametersTablePanel panel )
    {
        putValue( SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
        putValue( SHORT_DESCRIPTION, "Adds a parameter to the scan" );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        XFormDialog dialog = panel.getDialog();
        panel.getLabel().setText( "" );
        panel.getPathPane().setText( "" );
        if( !dialog.show() )
            return;
        String label = panel.getLabel().getText().trim();
        String name = dialog.getValue( "Parameter Name" );
        if( label.isEmpty() )
            label = name;
        if( !panel.getModel().addParameter( label, name, panel.getPathPane().getText() ) )
            UISupport.showErrorMessage( "There is already a parameter labelled [" + label + "]" );
    }
}
