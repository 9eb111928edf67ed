/*
 * Restyles the default table cell label for use as a header, with bold text over a light grey
 * bottom rule.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header of the environment services tables: bold text with a bottom line.
 */
public class InternalHeaderCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column )
    {
        JLabel label = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        label.setFont( label.getFont().deriveFont( Font.BOLD ) );
        // The matte border is one pixel at the bottom and zero on the other sides, and it replaces
        // any border the default renderer set, such as a focus border.
        label.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, java.awt.Color.LIGHT_GRAY ) );
        return label;
    }
}
