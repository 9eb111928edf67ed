// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

import javax.swing.JTable;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** Drops a dragged property into the table cell under the pointer, as a property expansion. */
public class JTableTestPropertyDropTarget extends DropTargetAdapter
{
    private final ModelItem modelItem;
    private final JTable table;

    public JTableTestPropertyDropTarget( ModelItem modelItem, JTable table )
    {
        this.modelItem = modelItem;
        this.table = table;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    private static PropertyExpansion expansion( Transferable transferable )
    {
        for( DataFlavor flavor : transferable.getTransferDataFlavors() )
        {
            try
            {
                Object data = transferable.getTransferData( flavor );
                if( data instanceof PropertyExpansion )
                    return ( PropertyExpansion )data;
            }
            catch( Exception e )
            {
                // not this flavor
            }
        }
        return null;
    }

    private boolean editable( Point p )
    {
        int row = table.rowAtPoint( p );
        int column = table.columnAtPoint( p );
        return row >= 0 && column >= 0 && table.isCellEditable( row, column );
    }

    @Override
    public void dragOver( DropTargetDragEvent dtde )
    {
        if( editable( dtde.getLocation() ) && expansion( dtde.getTransferable() ) != null )
            dtde.acceptDrag( dtde.getDropAction() );
        else
            dtde.rejectDrag();
    }

    public void drop( DropTargetDropEvent dtde )
    {
        Point p = dtde.getLocation();
        PropertyExpansion expansion = expansion( dtde.getTransferable() );
        if( expansion == null || !editable( p ) )
        {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop( dtde.getDropAction() );
        table.setValueAt( expansion.toString(), table.rowAtPoint( p ), table.columnAtPoint( p ) );
        dtde.dropComplete( true );
    }
}
