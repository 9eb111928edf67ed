package com.eviware.soapui.impl.wsdl.panels.environment;

import com.welvitro.soapui.ui.components.PropertiesTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Extends the properties table cell renderer to add an additional border to each cell
 */
public class EnvCustomPropertyTableRenderer extends PropertiesTable.PropertiesTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast needs the parent renderer to return a JComponent. The border is reapplied on
        // every call because the same component may be reused for each cell.
        JComponent c = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        EnvironmentTableUIUtils.setAdditionalBorder(c);
        return c;
    }
}
