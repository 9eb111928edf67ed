/*
 * A JTable with fixed styling: no grid, no intercell spacing, font, row height, margins and header
 * height from a TableCellSize, and a left-aligned header renderer that wraps the original one.
 * Mouse listeners keep the hovered row and column. The non-static inner renderers read that hover
 * state, the disabled row set and the outer-border flag straight from the enclosing table on each
 * paint, so every instance is tied to one table. Cell margins reach the renderer through a client
 * property. Boolean cells take their colors and border from the object renderer so they match the
 * text cells in the same row.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.ObjectUtils;

public class SBTable extends JTable {
    /**
     * Client property key under which setCellMargins stores the Insets that SBTableCellRenderer
     * reads each time it renders.
     */
    private static final String TABLE_CELL_MARGINS_KEY = "Table.cellMargins";

    /**
     * -1 means no row is hovered; rowAtPoint also gives -1 when the pointer is below the last row.
     */
    private int hoveredRowIndex = -1;
    private int hoveredColumIndex = -1;
    /**
     * View row indices drawn with the disabled style by SBTableCellRenderer.
     */
    private final Set<Integer> disabledRows;

    /**
     * When true, the renderer leaves out the first row's top line and the last row's bottom line.
     */
    private boolean skipOuterRowBorders = false;

    public SBTable(@Nonnull TableCellSize tableCellSize) {
        // Null editor and renderer select the built-in ones; with a null model JTable creates its
        // default model.
        this(tableCellSize, null, null, null, false);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, boolean hasOuterBorders) {
        this(tableCellSize, null, null, null, hasOuterBorders);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, TableModel tableModel) {
        this(tableCellSize, null, null, tableModel, false);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, TableModel tableModel, boolean hasOuterBorders) {
        this(tableCellSize, null, null, tableModel, hasOuterBorders);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize,TableCellEditor tableCellEditor, TableCellRenderer tableCellRenderer,
                   TableModel tableModel, boolean hasOuterBorders) {

        // The superclass constructor must run first, so a null size is only rejected after the
        // table is built, by throwing IllegalArgumentException.
        super(tableModel);

        if (ObjectUtils.anyNull(tableCellSize)) {
            throw new IllegalArgumentException("Size parameter is mandatory.");
        }

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        disabledRows = new HashSet<>();
        // Wraps the header's current default renderer, which must exist before initializeStyling
        // sets the header height.
        setHeaderAlignment(SwingConstants.LEFT);

        if (tableCellEditor == null) {
            tableCellEditor = new SBTableCellEditor();
        }
        if (tableCellRenderer == null) {
            tableCellRenderer = new SBTableCellRenderer();
        }
        setDefaultEditor(Object.class, tableCellEditor);
        setDefaultRenderer(Object.class, tableCellRenderer);
        // Boolean cells use a checkbox that copies colors and border from the object renderer,
        // including a renderer the caller passed in.
        setDefaultRenderer(Boolean.class, new CustomBooleanRenderer(tableCellRenderer));

        initializeStyling(tableCellSize);
        if (hasOuterBorders) {
            // The outer border has no bottom edge; the last row's cell bottom lines close the
            // table unless skipOuterRowBorders is set.
            setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
            getTableHeader().setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
        }
        setFocusable(false);
    }

    private void initializeStyling(TableCellSize size) {
        // Every sizing value comes from one config, so row height, font and margins stay
        // consistent for a given size.
        TableCellSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
        setFont(sizeStyleConfig.font());
        setRowHeight(sizeStyleConfig.height());
        setCellMargins(sizeStyleConfig.margin());
        setHeaderHeight(sizeStyleConfig.header());


        // Listeners are added once per table, during construction.
        addTableListeners();
    }

    /**
     * Only the height changes; the header keeps its current preferred width.
     */
    private void setHeaderHeight(int height) {
        if (getTableHeader() != null) {
            getTableHeader().setPreferredSize(
                    new Dimension(getTableHeader().getPreferredSize().width, height));
        }
    }

    private void setHeaderAlignment(int alignment) {
        TableCellRenderer originalRenderer = getTableHeader().getDefaultRenderer();

        SBTableDefaultHederRenderer customRenderer = new SBTableDefaultHederRenderer(true, alignment);
        customRenderer.setDelegateRenderer(originalRenderer);
        getTableHeader().setDefaultRenderer(customRenderer);
    }

    /**
     * Has effect only while the header renderer is the SBTableDefaultHederRenderer installed in
     * the constructor; after any other renderer is set, the call does nothing.
     */
    public void setHeaderCellMargins(Insets margin) {
        TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();

        if (headerRenderer instanceof SBTableDefaultHederRenderer renderer) {
            renderer.setHeaderCellMargins(margin);
        }
    }

    public void setCellMargins(Insets insets) {
        putClientProperty(TABLE_CELL_MARGINS_KEY, insets);
    }

    /**
     * Repaints the whole table, and this runs on every mouse move over it.
     */
    public void updateHighlightedRow(int rowIndex, int columnIndex) {
        hoveredRowIndex = rowIndex;
        hoveredColumIndex = columnIndex;
        repaint();
    }

    /**
     * A null list is ignored; indices are view rows, and duplicates collapse in the set.
     */
    public void disableRows(List<Integer> rows) {
        if (rows != null) {
            disabledRows.addAll(rows);
            repaint();
        }
    }

    public void enableRows(List<Integer> rows) {
        if (rows != null) {
            // Each element is an Integer, so Set.remove removes by value; indices not present are
            // ignored.
            rows.forEach(disabledRows::remove);
            repaint();
        }
    }

    public void enableAllRows() {
        disabledRows.clear();
        repaint();
    }

    public void setSkipOuterRowBorders(boolean skip) {
        skipOuterRowBorders = skip;
        repaint();
    }

    /**
     * Thickness falls back to the cell-wide key when the state key gives 0, but the border color
     * has no fallback, so a state without its own color gets no border line.
     */
    private TableStyleConfig readStyle(DataRowState state) {
        String combinedPrefix = TableStyle.TABLE_CELL.prefix + state.prefix;
        int borderThickness = UIManager.getInt(combinedPrefix + "borderThickness");
        if(borderThickness == 0){
            borderThickness = UIManager.getInt(TableStyle.TABLE_CELL.prefix + "borderThickness");
        }
        return new TableStyleConfig(
                UIManager.getColor(combinedPrefix + "foreground"),
                UIManager.getColor(combinedPrefix + "background"),
                UIManager.getColor(combinedPrefix + "borderColor"),
                borderThickness
        );
    }

    private void addTableListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Clearing both indices removes the hover colors once the pointer leaves the
                // table.
                updateHighlightedRow(-1, -1);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Outside any row or column these give -1, which matches no cell, so nothing is
                // drawn as hovered.
                int currentRow = rowAtPoint(e.getPoint());
                int currentColumn = columnAtPoint(e.getPoint());
                updateHighlightedRow(currentRow, currentColumn);
            }
        });
    }

    /**
     * Non-static, so it reads disabledRows, the hover indices and skipOuterRowBorders of the table
     * that created it; the table passed to the render call only supplies margins and counts.
     */
    public class SBTableCellRenderer extends DefaultTableCellRenderer {

        public static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
        public static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
        public static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";

        public static final String TABLE_BORDER_THICKNESS = "Table.borderThickness";
        public static final String TABLE_BORDER_COLOR = "Table.borderColor";

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Insets insets = (Insets) table.getClientProperty(TABLE_CELL_MARGINS_KEY);
            if (insets == null) {
                insets = new Insets(0, 0, 0, 0);
            }
            Color background = component.getBackground();
            Color foreground = component.getForeground();
            Color borderColor = null;
            int borderThickness = 0;

            // Precedence is disabled, then the selected cell under the pointer, then selected,
            // then the hovered row, then default. With row 3 selected and the pointer on (3,1),
            // only cell (3,1) gets the selectedCell colors; the other cells of row 3 keep the
            // superclass selection colors.
            if (disabledRows.contains(row)) {
                TableStyleConfig variantStyleConfig = readStyle(DataRowState.DISABLED);
                background = variantStyleConfig.backgroundColor();
                foreground = variantStyleConfig.textColor();
                borderColor = variantStyleConfig.borderColor();
                borderThickness = variantStyleConfig.borderThickness();
            } else if (isSelected && isHoveredCell(row, column)) {
                TableStyleConfig defaultStyleConfig = readStyle(DataRowState.DEFAULT);
                background = UIManager.getColor("Table.selectedCell.background");
                foreground = UIManager.getColor("Table.selectedCell.foreground");
                borderColor = defaultStyleConfig.borderColor();
                borderThickness = defaultStyleConfig.borderThickness();
            } else if (isSelected) {
                TableStyleConfig defaultStyleConfig = readStyle(DataRowState.DEFAULT);
                borderColor = defaultStyleConfig.borderColor();
                borderThickness = defaultStyleConfig.borderThickness();
            } else if (row == hoveredRowIndex) {
                TableStyleConfig variantStyleConfig = readStyle(DataRowState.DEFAULT);
                TableStyleConfig hoveredStyleConfig = readStyle(DataRowState.HOVERED);
                background = hoveredStyleConfig.backgroundColor();
                foreground = hoveredStyleConfig.textColor();
                borderColor = variantStyleConfig.borderColor();
                borderThickness = variantStyleConfig.borderThickness();
            } else {
                TableStyleConfig variantStyleConfig = readStyle(DataRowState.DEFAULT);
                background = variantStyleConfig.backgroundColor();
                foreground = variantStyleConfig.textColor();
                borderColor = variantStyleConfig.borderColor();
                borderThickness = variantStyleConfig.borderThickness();
            }

            if (component instanceof JLabel label) {
                if (borderColor != null && borderThickness > 0) {
                    // With thickness 1, five rows and skip set, row 0 gets top 0, row 4 gets
                    // bottom 0 and rows 1 to 3 get bottom 1; without skip, row 0 gets top 1 and
                    // every row gets bottom 1.
                    int topBorder = (!skipOuterRowBorders && row == 0) ? borderThickness : 0;
                    int rightBorder = column < table.getColumnCount() - 1 ? borderThickness : 0;
                    int bottomBorder = (skipOuterRowBorders && row == table.getRowCount() - 1) ? 0 : borderThickness;

                    label.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder(topBorder, 0, bottomBorder, rightBorder, borderColor),
                            BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
                    ));
                } else {
                    label.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
                }
            }

            component.setBackground(background);
            component.setForeground(foreground);

            return component;
        }

        /**
         * Both indices must match, so a hovered row alone does not count.
         */
        private boolean isHoveredCell(int row, int column) {
            if (row == hoveredRowIndex && column == hoveredColumIndex) {
                return true;
            }
            return false;
        }
    }

    /**
     * Static, so it needs no enclosing table and can be built on its own.
     */
    public static class SBTableCellEditor extends DefaultCellEditor {
        public static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
        public static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
        public static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";

        public SBTableCellEditor() {
            // The no-argument form builds a default text cell from the factory.
            this(SBTextCellFactory.createTextCell().build());
        }

        public SBTableCellEditor(SBTextCell textCell) {
            super(textCell);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);

            if (editor instanceof SBTextCell textCell) {
                // A missing thickness key gives 0, which leaves a zero-width line and only the
                // 2-pixel padding.
                int thickness = UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS);
                textCell.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(thickness, thickness, thickness, thickness,
                                UIManager.getColor(TABLE_FOCUSED_BORDER_COLOR)),
                        BorderFactory.createEmptyBorder(2, 2, 2, 2) // Padding
                ));

                // A missing color key gives null here, so the text cell falls back to its parent's
                // background.
                textCell.setBackground(UIManager.getColor(TABLE_FOCUSED_CELL_BACKGROUND));
            }


            return editor;
        }
    }

    /**
     * The same instance is returned for every Boolean cell and restyled on each call, as Swing
     * renderers are used for stamping.
     */
    public class CustomBooleanRenderer extends SBCheckBox implements TableCellRenderer {
        private final TableCellRenderer objectRenderer;

        public CustomBooleanRenderer(TableCellRenderer objectRenderer) {
            this.objectRenderer = objectRenderer;
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(true);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The delegate works out colors for the same row state, so a disabled or hovered row
            // looks the same in its checkbox cell.
            Component objectComponent = objectRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (objectComponent != null) {
                setBackground(objectComponent.getBackground());
                setForeground(objectComponent.getForeground());

                if (objectComponent instanceof JLabel label) {
                    // The border is copied only when the delegate returns a JLabel; otherwise the
                    // border from the previous call stays.
                    setBorder(label.getBorder());
                }
            }

            // A null or non-Boolean value shows unchecked.
            setSelected(Boolean.TRUE.equals(value));

            return this;
        }
    }
}
