/*
 * Renders ordinary table cells with the default renderer but adds 12 pixels of empty space on the
 * left and the right.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsEditorStyle;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class InternalRowCellRenderer extends DefaultCellRenderer {
    public InternalRowCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object object, boolean selected, boolean hasFocus, int row,
                                                   int column) {
        // The component returned by the superclass is ignored and this renderer is returned. The
        // border is set after the superclass call so that it takes effect.
        super.getTableCellRendererComponent(table, object, selected, hasFocus, row, column);
        setBorder(EnvironmentsEditorStyle.MARGINED_CELL_BORDER);
        return this;
    }
}
