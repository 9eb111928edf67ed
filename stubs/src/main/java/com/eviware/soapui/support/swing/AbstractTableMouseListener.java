// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;

import javax.swing.JTable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** On a table: a double click runs the row's default action, a popup click shows the row's actions. */
public abstract class AbstractTableMouseListener extends MouseAdapter
{
    protected abstract ActionList getActionsForRow( JTable table, int row );

    private ActionList actionsAt( MouseEvent e )
    {
        JTable table = ( JTable )e.getSource();
        int row = table.rowAtPoint( e.getPoint() );
        if( row < 0 )
            return null;
        if( !table.isRowSelected( row ) )
            table.setRowSelectionInterval( row, row );
        return getActionsForRow( table, table.convertRowIndexToModel( row ) );
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        if( e.getClickCount() < 2 )
            return;
        ActionList actions = actionsAt( e );
        if( actions != null && actions.hasDefaultAction() )
            actions.performDefaultAction( new ActionEvent( e.getSource(), 0, null ) );
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        popup( e );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        popup( e );
    }

    private void popup( MouseEvent e )
    {
        if( !e.isPopupTrigger() )
            return;
        ActionList actions = actionsAt( e );
        if( actions != null && actions.getActionCount() > 0 )
            ActionSupport.buildPopup( actions ).show( e.getComponent(), e.getX(), e.getY() );
    }
}
