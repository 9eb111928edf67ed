/*
 * Renders header cells by taking the default table cell label and restyling it.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header of the custom properties table of the environments editor: bold, left aligned.
 */
public class EnvCustomPropertyTableHeaderRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column )
    {
        // The cast holds because DefaultTableCellRenderer is itself a JLabel and returns itself.
        JLabel label = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        // The bold font is derived from the label's current font, so its family and size are kept.
        label.setFont( label.getFont().deriveFont( Font.BOLD ) );
        label.setHorizontalAlignment( LEFT );
        return label;
    }
}
