/*
 * Paints each metadata-table cell: DefaultTableCellRenderer sets the text, then border, font and
 * colours are overridden from shared styles, with column 0 getting its own border.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class KafkaMetadataTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean selected, boolean focused, int row, int col
    ) {
        Component comp = super.getTableCellRendererComponent(table, value, selected, focused, row, col);

        if (comp instanceof JComponent) {
            ((JComponent)comp).setBorder(col == 0 ? CellRendererStyle.FIRST_COLUMN_BORDER : CellRendererStyle.CELL_BORDER);
        }

        // setFont and the colour setters act on this renderer itself, which
        // DefaultTableCellRenderer returns as comp, so they style the returned cell; the
        // foreground ignores selection.
        setFont(CellRendererStyle.CELL_FONT);

        setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        setBackground(selected ? GlobalStyles.Common.BACKGROUND_SELECTED_COLOR : GlobalStyles.Table.BACKGROUND_COLOR);

        return comp;
    }
}
