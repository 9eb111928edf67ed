// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** A drop target for dragged model items: subclasses accept and handle the dropped item at a point. */
public abstract class AbstractSoapUIDropTarget extends DropTargetAdapter
{
    public static void addDropTarget( Component component, AbstractSoapUIDropTarget target )
    {
        new DropTarget( component, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, target );
    }

    protected abstract boolean handleDrop( Object data, Point pos );

    public abstract boolean isAcceptable( Object data, Point pos );

    private static Object data( java.awt.datatransfer.Transferable transferable )
    {
        try
        {
            return transferable.isDataFlavorSupported( ModelItemTransferable.MODELITEM_DATAFLAVOR ) ? transferable
                    .getTransferData( ModelItemTransferable.MODELITEM_DATAFLAVOR ) : null;
        }
        catch( Exception e )
        {
            return null;
        }
    }

    @Override
    public void dragOver( DropTargetDragEvent dtde )
    {
        if( isAcceptable( data( dtde.getTransferable() ), dtde.getLocation() ) )
            dtde.acceptDrag( dtde.getDropAction() );
        else
            dtde.rejectDrag();
    }

    public void drop( DropTargetDropEvent dtde )
    {
        Object data = data( dtde.getTransferable() );
        if( !isAcceptable( data, dtde.getLocation() ) )
        {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop( dtde.getDropAction() );
        dtde.dropComplete( handleDrop( data, dtde.getLocation() ) );
    }
}
