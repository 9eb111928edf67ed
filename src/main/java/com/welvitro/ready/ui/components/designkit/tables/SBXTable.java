/*
 * Builds a JXTable whose look comes from a TableCellSize: font, row height and header height from
 * its style config, no grid, zero intercell spacing and per-cell borders plus margins. Mouse
 * listeners keep the cell under the pointer in hoveredRow and hoveredColumn, and two highlighters
 * read those fields at paint time to tint cells. Row enable and disable calls go to the renderer
 * held in tableCellRenderer, followed by a repaint.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.ObjectUtils;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.table.ColumnHeaderRenderer;

public class SBXTable extends JXTable {

    /**
     * Receives the row enable and disable calls; it is the default renderer when that is a
     * DefaultSBXTableCellRenderer, otherwise a separate instance built for the same size.
     */
    private DefaultSBXTableCellRenderer tableCellRenderer;

    /**
     * -1 means no hovered cell; rowAtPoint and columnAtPoint also return -1 when the pointer is
     * over empty space, so the fields can hold -1 while inside the table.
     */
    private int hoveredRow = -1;
    private int hoveredColumn = -1;

    /**
     * UIManager key for the background of an unselected row under the pointer.
     */
    public static final String TABLE_HOVERED_ROW_BACKGROUND = "Table.hovered.background";

    /**
     * UIManager key for the background of a selected cell under the pointer.
     */
    public static final String TABLE_SELECTED_CELL_BACKGROUND = "Table.selectedCell.background";

    protected TableCellSize tableCellSize;

    /**
     * Constructs a default {@code JXTable} that is initialized with a default
     * data model, a default column model, and a default selection
     * model.
     *
     * @see #createDefaultDataModel
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public SBXTable(@Nonnull TableCellSize size) {
        this(size, null, null, null);
    }

    /**
     * Constructs a {@code JXTable} that is initialized with
     * {@code dm} as the data model, a default column model,
     * and a default selection model.
     *
     * @param dm the data model for the table
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public SBXTable(@Nonnull TableCellSize size, TableModel dm) {
        this(size, null, null, dm);
    }

    /**
     * Null editor and renderer are replaced with the SBX defaults, and a null model leaves the
     * superclass to create a default model.
     */
    public SBXTable(@Nonnull TableCellSize size, TableCellEditor defaultEditor,
                    TableCellRenderer defaultRenderer, TableModel model) {

        super(model);

        // The check runs only after super(model) has finished, because the superclass call must
        // come first.
        if (ObjectUtils.anyNull(size)) {
            throw new IllegalArgumentException("Size parameter is mandatory.");
        }

        this.tableCellSize = size;

        // The cast expects swingx's ColumnHeaderRenderer as the header's default renderer; any
        // other renderer type throws ClassCastException here.
        var headerRenderer = (ColumnHeaderRenderer) this.getTableHeader().getDefaultRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        if (defaultEditor == null) defaultEditor = new SBXTableCellEditor();
        if (defaultRenderer == null) defaultRenderer = new DefaultSBXTableCellRenderer(size);
        this.tableCellRenderer = defaultRenderer instanceof DefaultSBXTableCellRenderer sbxRenderer
                ? sbxRenderer : new DefaultSBXTableCellRenderer(size);

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Repaints only when the pointer enters a different cell, so moves within one cell
                // cost nothing.
                if (row != hoveredRow || column != hoveredColumn) {
                    hoveredRow = row;
                    hoveredColumn = column;
                    repaint();
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Clearing both indexes removes every hover tint once the pointer leaves the
                // table.
                hoveredRow = -1;
                hoveredColumn = -1;

                repaint();
            }
        });

        // Registered for Object.class, so they serve every column class that has no more specific
        // default.
        this.setDefaultEditor(Object.class, defaultEditor);
        this.setDefaultRenderer(Object.class, defaultRenderer);

        setRolloverEnabled(true);
        // The renderer sets its row-state colors on every call; swingx's color reset would undo them.
        putClientProperty("useDTCRColorMemoryHack", Boolean.FALSE);
        // The two highlighters test opposite selection states, so no cell gets both tints and
        // their order at setHighlighters does not matter.
        Highlighter rowHoveredHighlighter = new AbstractHighlighter() {
            @Override
            protected Component doHighlight(Component component, ComponentAdapter adapter) {
                if (!adapter.isSelected() && adapter.row == hoveredRow) {
                    component.setBackground(UIManager.getColor(TABLE_HOVERED_ROW_BACKGROUND));
                }
                return component;
            }
        };

        Highlighter cellHighlighter = new AbstractHighlighter() {
            @Override
            protected Component doHighlight(Component component, ComponentAdapter adapter) {
                if (adapter.isSelected() && (adapter.row == hoveredRow && adapter.column == hoveredColumn)) {
                    component.setBackground(UIManager.getColor(TABLE_SELECTED_CELL_BACKGROUND));
                }
                return component;
            }
        };

        setHighlighters(rowHoveredHighlighter, cellHighlighter);
        setPreferredScrollableViewportSize(new Dimension(100, 100));
        setFocusable(false);
        // The header is replaced before its renderer is wrapped and its height is set, so those
        // two steps act on the new header.
        this.setTableHeader(new SBTableHeader(size, getColumnModel()));
        setHeaderRenderer();
        initializeStyling(size);

    }

    public int getHoveredRow() {
        return this.hoveredRow;
    }

    public int getHoveredColumn() {
        return this.hoveredColumn;
    }

    /**
     * Subclasses return true to keep the renderer's own border untouched by prepareRenderer.
     */
    protected boolean isSkipBorderRendering() {
        return false;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);

        if (!isSkipBorderRendering() && component instanceof JComponent jComponent) {
            // Style is read from UIManager on each cell paint, so changed keys show on the next
            // repaint.
            TableStyleConfig styleConfig = readCellStyle();

            Color borderColor = styleConfig.borderColor();
            int borderThickness = styleConfig.borderThickness();

            Insets cellInsets = tableCellSize.getSizeStyleConfig().margin();

            if (cellInsets == null) {
                cellInsets = new Insets(0, 0, 0, 0);
            }

            // With thickness 1 and three columns, cell (0,0) gets top 1, bottom 1, right 1 and
            // cell (2,2) gets top 0, bottom 1, right 0, so adjacent rows share one line, the last
            // column has no right edge and no cell has a left edge.
            if (borderColor != null && borderThickness > 0) {
                int topBorder = row == 0 ? borderThickness : 0;
                int rightBorder = (column < getColumnCount() - 1) ? borderThickness : 0;

                jComponent.setBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createMatteBorder(topBorder, 0, borderThickness, rightBorder, borderColor),
                                BorderFactory.createEmptyBorder(cellInsets.top, cellInsets.left, cellInsets.bottom, cellInsets.right)));
            } else {
                jComponent.setBorder(
                        BorderFactory.createEmptyBorder(cellInsets.top, cellInsets.left, cellInsets.bottom, cellInsets.right)
                );
            }
        }

        return component;
    }

    private TableStyleConfig readCellStyle() {
        String prefix = TableStyle.TABLE_CELL.prefix;
        // UIManager.getInt yields 0 for a missing key, which sends prepareRenderer to the
        // margin-only branch.
        int borderThickness = UIManager.getInt(prefix + "borderThickness");
        Color borderColor = UIManager.getColor(prefix + "borderColor");
        return new TableStyleConfig(null, null, borderColor, borderThickness);
    }

    /**
     * The current header renderer becomes the delegate, so the custom renderer adds to its drawing
     * rather than replacing it.
     */
    private void setHeaderRenderer() {
        TableCellRenderer originalRenderer = getTableHeader().getDefaultRenderer();
        SBTableDefaultHederRenderer customRenderer = new SBTableDefaultHederRenderer();
        customRenderer.setDelegateRenderer(originalRenderer);
        getTableHeader().setDefaultRenderer(customRenderer);
    }

    /**
     * Sets the cell inner content(!) margin for the header cell renderer.
     * Notice: The insets between the header cells are applied based on the cell intercell spacing settings
     * which is 0 by default.
     */
    public void setHeaderCellMargins(Insets margin) {
        TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
        // Does nothing when the header's default renderer is not an SBTableDefaultHederRenderer.
        if (headerRenderer instanceof SBTableDefaultHederRenderer renderer) {
            renderer.setHeaderCellMargins(margin);
        }
    }

    private void initializeStyling(final TableCellSize size) {
        var styleConfig = size.getSizeStyleConfig();
        setFont(styleConfig.font());
        setRowHeight(styleConfig.height());
        setHeaderHeight(styleConfig.header());
    }

    private void setHeaderHeight(int headerSize) {
        if (getTableHeader() != null) {
            // Keeps the header's current preferred width and replaces only the height.
            getTableHeader()
                    .setPreferredSize(new Dimension(getTableHeader().getPreferredSize().width, headerSize));
        }
    }

    public void enableRow(final int rowIndex) {
        this.tableCellRenderer.enableRow(rowIndex);
        this.repaint();
    }

    public void disableRows(final Set<Integer> rowIndexes) {
        // A null set is ignored, with no repaint.
        if (rowIndexes != null) {
            this.tableCellRenderer.disableRows(rowIndexes);
            this.repaint();
        }
    }

    public void disableRow(final int rowIndex) {
        this.tableCellRenderer.disableRow(rowIndex);
        this.repaint();
    }

    public void enableAllRows() {
        this.tableCellRenderer.enableAllRows();
        this.repaint();
    }

}
