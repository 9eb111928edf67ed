/*
 * Renders one table column as fixed blue link text. Clicks and Enter presses on that column become
 * edit() calls on cell values that implement EditColumn. The constructor registers listeners on
 * the table that keep running until release() removes them. The mouse listener also switches the
 * cursor to a hand over the column.
 */
package com.eviware.soapui.support.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table column as blue edit links; clicking a cell or pressing Enter on it
 * calls edit on the cell value.
 */

public class EditColumnRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
    private final JTable table;
    /**
     * Compared with the view column indexes from columnAtPoint and getSelectedColumn, so
     * reordering columns changes which column reacts.
     */
    private final int column;
    private final String text;
    private final EditCellMouseListener mouseListener = new EditCellMouseListener();
    /**
     * Kept so that release() can remove the same instance it added.
     */
    private KeyAdapter keyListener;


    /**
     * Attaches mouse, motion and key listeners to the table. Call release() to detach the
     * listeners when this renderer is dropped.
     */
    public EditColumnRenderer(final JTable table, final int column, String text) {
        this.table = table;
        this.column = column;
        this.text = text;
        table.addMouseListener(mouseListener);
        table.addMouseMotionListener(mouseListener);
        table.addKeyListener(keyListener = new KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Only Enter on a cell selected in this column triggers editing. Other keys and
                // columns pass through untouched.
                if (table.getSelectedColumn() == column) {
                    int selectedRow = table.getSelectedRow();
                    Object value = table.getValueAt(selectedRow, column);
                    if (value instanceof EditColumn) {
                        EditColumn editCell = (EditColumn) value;
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            editCell.edit();
                        }
                    }
                }
            }
        });
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passes the fixed text instead of the cell value, so every cell in the column shows the
        // same label while the value stays available for edit().
        Component comp = super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        comp.setForeground(Color.BLUE);
        return comp;
    }

    /**
     * Removes all three listeners. Without this call the table keeps calling back into this
     * renderer.
     */
    public void release() {
        this.table.removeMouseListener(mouseListener);
        this.table.removeMouseMotionListener(mouseListener);
        this.table.removeKeyListener(keyListener);
    }


    public interface EditColumn {
        void edit();
    }

    private class EditCellMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
            if (table.columnAtPoint(e.getPoint()) == column) {
                int row = table.rowAtPoint(e.getPoint());
                // rowAtPoint returns -1 below the last row, so clicks in the empty area under the
                // rows find no value and do nothing.
                Object value = row < 0 ? null : table.getValueAt(row, column);
                if (value instanceof EditColumn) {
                    ((EditColumn) value).edit();
                }
            }
        }


        @Override
        public void mouseMoved(java.awt.event.MouseEvent e) {
            // Only the column is checked, so the hand cursor also shows below the last row and
            // over cells whose value is not an EditColumn.
            if (table.columnAtPoint(e.getPoint()) == column) {
                table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else {
                table.setCursor(Cursor.getDefaultCursor());
            }
        }

    }


}
