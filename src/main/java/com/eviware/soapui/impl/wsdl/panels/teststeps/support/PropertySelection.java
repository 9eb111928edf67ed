/*
 * Wraps one test property so Swing drag-and-drop or clipboard transfers can carry it, advertising
 * a single flavor and handing back the property object itself.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.testsuite.TestProperty;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class PropertySelection implements Transferable {
    private final TestProperty property;

    public PropertySelection(TestProperty property) {
        this.property = property;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (isDataFlavorSupported(flavor))
            return property;

        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{TestStepPropertyDataFlavor.FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // The check is by type, so any TestStepPropertyDataFlavor instance is accepted, not only
        // FLAVOR, and getTransferData throws UnsupportedFlavorException for every other flavor.
        return flavor instanceof TestStepPropertyDataFlavor;
    }

}
