// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** Carries a dragged model item within this program. */
public class ModelItemTransferable implements Transferable
{
    public static final DataFlavor MODELITEM_DATAFLAVOR = new DataFlavor( ModelItem.class, "ModelItem" );

    private final ModelItem modelItem;

    public ModelItemTransferable( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { MODELITEM_DATAFLAVOR };
    }

    public boolean isDataFlavorSupported( DataFlavor flavor )
    {
        return MODELITEM_DATAFLAVOR.equals( flavor );
    }

    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
    {
        if( !isDataFlavorSupported( flavor ) )
            throw new UnsupportedFlavorException( flavor );
        return modelItem;
    }
}
