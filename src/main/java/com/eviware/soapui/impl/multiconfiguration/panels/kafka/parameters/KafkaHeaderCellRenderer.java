package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>
 * Kafka publish header cell renderer for detailed layout
 * </p>
 *
 */
public class KafkaHeaderCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The first column gets its own border and every other column gets the common cell border.
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setBorder(column == 0 ? CellRendererStyle.FIRST_COLUMN_BORDER : CellRendererStyle.CELL_BORDER);
        }
        // DefaultTableCellRenderer returns itself, so styling this renderer also styles the
        // returned component. The header background stays the same whether or not the cell is
        // selected.
        setFont(CellRendererStyle.CELL_FONT);
        setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        setBackground(GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR);

        return renderer;
    }
}
