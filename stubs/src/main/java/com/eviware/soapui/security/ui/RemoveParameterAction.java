// Stand-in for the host framework's remove security parameter action: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.UISupport;

public class RemoveParameterAction extends AbstractAction
{
    private final SecurityCheckedParametersTablePanel panel;

    public RemoveParameterAction( SecurityCheckedParametersTablePanel panel )
    {
        putValue( SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
        putValue( SHORT_DESCRIPTION, "Removes the selected parameter" );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        int row = panel.getTable().getSelectedRow();
        if( row >= 0 )
            panel.getModel().removeParameter( panel.getTable().convertRowIndexToModel( row ) );
    }
}
