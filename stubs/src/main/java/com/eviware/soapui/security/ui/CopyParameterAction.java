// Stand-in for the host framework's copy security parameter action: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.UISupport;

public class CopyParameterAction extends AbstractAction
{
    private final SecurityCheckedParametersTablePanel panel;

    public CopyParameterAction( SecurityCheckedParametersTablePanel panel )
    {
        putValue( SMALL_ICON, UISupport.createImageIcon( "/copy_property.gif" ) );
        putValue( SHORT_DESCRIPTION, "Copies the selected parameter under a new label" );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        int row = panel.getTable().getSelectedRow();
        if( row < 0 )
            return;
        row = panel.getTable().convertRowIndexToModel( row );
        String label = UISupport.prompt( "Label of the copy", "Copy Parameter", panel.getModel().getValueAt( row, 0 )
                + " copy" );
        if( label != null && !panel.getModel().addParameter( label, ( String )panel.getModel().getValueAt( row, 1 ),
                ( String )panel.getModel().getValueAt( row, 2 ) ) )
            UISupport.showErrorMessage( "There is already a parameter labelled [" + label + "]" );
    }
}
