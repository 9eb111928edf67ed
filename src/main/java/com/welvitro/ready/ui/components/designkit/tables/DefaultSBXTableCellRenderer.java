/*
 * Paints table cells as labels whose colors and borders come from UIManager keys chosen by row
 * state. A row in the disabled set gets the disabled style, an unselected row gets the default
 * style, and a selected row keeps the colors the superclass set for the selection but takes the
 * default border. Each cell draws only its bottom line, a right line except in the last column,
 * and a top line on the first row, so neighbouring cells share one line. The cell margin comes
 * from the size config given at construction.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultSBXTableCellRenderer extends DefaultTableCellRenderer {

    private static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
    private static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
    private static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";

    private static final String TABLE_BORDER_THICKNESS = "Table.borderThickness";
    private static final String TABLE_BORDER_COLOR = "Table.borderColor";

    /**
     * Padding inside each cell's border; if the size config gave null, zero insets are put here on
     * the first render.
     */
    private Insets insets;

    /**
     * Holds view row indices as JTable passes them to the renderer, so a mark stays with a
     * position, not with the model row behind it. It belongs to this renderer instance alone.
     */
    private final Set<Integer> disabledRows = new HashSet<>();

    /**
     * A null size fails here with a NullPointerException.
     */
    public DefaultSBXTableCellRenderer(TableCellSize size) {
        super();
        TableCellSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
        insets = sizeStyleConfig.margin();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass sets the text and, for a selected row, the table's selection colors; only
        // the selected branch below keeps those colors.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }

        Color background = component.getBackground();
        Color foreground = component.getForeground();
        Color borderColor = null;
        int borderThickness = 0;

        // Disabled wins over selection, so a selected disabled row still shows the disabled
        // colors.
        if (disabledRows.contains(row)) {
            TableStyleConfig variantStyleConfig = readStyle(DataRowState.DISABLED);
            background = variantStyleConfig.backgroundColor();
            foreground = variantStyleConfig.textColor();
            borderColor = variantStyleConfig.borderColor();
            borderThickness = variantStyleConfig.borderThickness();
        } else if (!isSelected) {
            TableStyleConfig variantStyleConfig = readStyle(DataRowState.DEFAULT);
            background = variantStyleConfig.backgroundColor();
            foreground = variantStyleConfig.textColor();
            borderColor = variantStyleConfig.borderColor();
            borderThickness = variantStyleConfig.borderThickness();
        } else {
            // Keeps the superclass selection colors and only takes the default border.
            TableStyleConfig defaultStyleConfig = readStyle(DataRowState.DEFAULT);
            borderColor = defaultStyleConfig.borderColor();
            borderThickness = defaultStyleConfig.borderThickness();
        }

        if (component instanceof JLabel label) {
            // Both a color and a positive thickness are needed. With thickness 1 in a 3-column
            // table, cell (0,0) gets top 1, bottom 1 and right 1, and cell (2,2) gets top 0,
            // bottom 1 and right 0; the left side is never drawn.
            if (borderColor != null && borderThickness > 0) {
                int topBorder = row == 0 ? borderThickness : 0;
                int rightBorder = column < table.getColumnCount() - 1 ? borderThickness : 0;
                label.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(topBorder, 0, borderThickness, rightBorder, borderColor),
                        BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
                ));
            } else {
                // The margin is still applied so text stays at the same offset as in bordered
                // cells.
                label.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
            }
        }

        // A color missing from UIManager arrives as null, and a null background or foreground
        // makes the component use its parent's color.
        component.setBackground(background);
        component.setForeground(foreground);

        return component;
    }

    /**
     * Looks up keys as the cell prefix plus the state prefix plus the property name. A zero
     * thickness or null border color falls back to the key without the state prefix. Because
     * UIManager.getInt gives 0 for a missing key, a state-level 0 cannot turn off a cell-wide
     * thickness. Foreground and background have no fallback.
     */
    private TableStyleConfig readStyle(DataRowState state) {
        String combinedPrefix = TableStyle.TABLE_CELL.prefix + state.prefix;
        int borderThickness = UIManager.getInt(combinedPrefix + "borderThickness");
        if(borderThickness == 0){
            borderThickness = UIManager.getInt(TableStyle.TABLE_CELL.prefix + "borderThickness");
        }
        Color borderColor = UIManager.getColor(combinedPrefix + "borderColor");
        if(borderColor == null){
            borderColor = UIManager.getColor(TableStyle.TABLE_CELL.prefix + "borderColor");
        }
        return new TableStyleConfig(
                UIManager.getColor(combinedPrefix + "foreground"),
                UIManager.getColor(combinedPrefix + "background"),
                borderColor,
                borderThickness
        );
    }

    /**
     * Adding an index already in the set changes nothing.
     */
    public void disableRow(int rowIndex) {
        disabledRows.add(rowIndex);
        repaint();
    }

    public void disableRows(Set<Integer> rowIndexes) {
        disabledRows.addAll(rowIndexes);
        repaint();
    }

    public void enableRow(int rowIndex) {
        // The int is boxed to an Integer, so this removes the element and not a position; an index
        // not in the set is ignored.
        disabledRows.remove(rowIndex);
        repaint();
    }

    public void enableAllRows() {
        disabledRows.clear();
        repaint();
    }

}
