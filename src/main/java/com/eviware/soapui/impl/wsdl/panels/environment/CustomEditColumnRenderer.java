/*
 * Renders the edit-action column like the inherited edit renderer, then recolors its text with the
 * action foreground color and pads it with the margined cell border.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsEditorStyle;
import com.eviware.soapui.support.components.EditColumnRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

public class CustomEditColumnRenderer extends EditColumnRenderer {
    public CustomEditColumnRenderer(JTable table, int col, String value) {
        super(table, col, value);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
        // The color and border are set on this renderer after the superclass has configured the
        // cell, so they replace whatever the superclass chose each time a cell is painted.
        JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setForeground(EnvironmentsEditorStyle.ACTION_FOREGROUND_COLOR);
        setBorder(EnvironmentsEditorStyle.MARGINED_CELL_BORDER);
        return comp;
    }
}
