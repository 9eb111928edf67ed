/*
 * Wraps one meta model for drag and drop. It offers a single flavor, the JVM-local object MIME
 * type naming the MetaModel class, so the model reference itself is handed over within the same
 * JVM.
 */
package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;

/**
 * Carries a dragged meta model inside this JVM.
 */
public class MetaModelTransferable implements Transferable
{
    /**
     * Built once when the class loads and shared by all instances. isDataFlavorSupported compares
     * against it.
     */
    private static final DataFlavor FLAVOR = createFlavor();
    private final MetaModel metaModel;

    public MetaModelTransferable( MetaModel metaModel )
    {
        this.metaModel = metaModel;
    }

    private static DataFlavor createFlavor()
    {
        try
        {
            // The class named in the MIME type is resolved here, and MetaModel is already loaded.
            // Any failure is turned into an unchecked error during class initialization.
            return new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType + ";class=" + MetaModel.class.getName() );
        }
        catch( ClassNotFoundException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { FLAVOR };
    }

    public boolean isDataFlavorSupported( DataFlavor flavor )
    {
        return FLAVOR.equals( flavor );
    }

    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
    {
        // Any flavor other than FLAVOR is refused with UnsupportedFlavorException.
        if( !isDataFlavorSupported( flavor ) )
            throw new UnsupportedFlavorException( flavor );
        // The stored reference is returned as is, with no copy.
        return metaModel;
    }
}
