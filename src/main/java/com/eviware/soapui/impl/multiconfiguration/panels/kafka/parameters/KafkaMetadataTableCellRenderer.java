package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>
 * Kafka publish metadata table cell renderer for detailed layout
 * </p>
 *
 */
class KafkaMetadataTableCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The result is this renderer, so the setters below change the component that is returned.
        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Same border rule as the header renderer: column 0 has its own border, the rest share one.
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setBorder(column == 0 ? CellRendererStyle.FIRST_COLUMN_BORDER : CellRendererStyle.CELL_BORDER);
        }

        renderer.setFont(CellRendererStyle.CELL_FONT);
        renderer.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        // Only the background follows the selection. The foreground and font stay fixed.
        renderer.setBackground(isSelected ? GlobalStyles.Common.BACKGROUND_SELECTED_COLOR
                : GlobalStyles.Table.BACKGROUND_COLOR);

        return renderer;
    }
}
