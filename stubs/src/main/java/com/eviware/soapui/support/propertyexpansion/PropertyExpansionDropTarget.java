// Stand-in for the host framework's drop target that inserts a dragged property expansion: written
// from this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

public class PropertyExpansionDropTarget extends DropTargetAdapter
{
    private final PropertyExpansionTarget target;

    public PropertyExpansionDropTarget( PropertyExpansionTarget target )
    {
        this.target = target;
    }

    @Override
    public void dragEnter( DropTargetDragEvent dtde )
    {
        if( findExpansion( dtde.getTransferable() ) == null )
            dtde.rejectDrag();
    }

    public void drop( DropTargetDropEvent dtde )
    {
        PropertyExpansion expansion = findExpansion( dtde.getTransferable() );
        if( expansion == null )
        {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
        target.insertPropertyExpansion( expansion, dtde.getLocation() );
        dtde.dropComplete( true );
    }

    private static PropertyExpansion findExpansion( Transferable transferable )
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
                // flavor not available now
            }
        }
        return null;
    }
}
