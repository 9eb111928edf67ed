/*
 * Pins the five columns of a ConditionalMatchingTreeTable to fixed widths. setCustomColumnWidth
 * gives each column the same maximum, preferred and minimum width, so the column cannot be
 * resized. The widths add up to 400 + 15 + 150 + 330 + 120 = 1015 pixels. Columns are fetched by
 * index, so the table's column model must already hold at least five columns when this is called.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

/**
 * Applies custom sizes to columns in given treeTable
 */

public class ColumnLayout {

    public static final Border COLUMN_PADDING = BorderFactory.createEmptyBorder(0, 4, 0, 4);
    /**
     * These indices are shared with Node.setValueAt. They must agree with the column classes in
     * the table model and with the table headings.
     */
    public static final int NAME_COLUMN_INDEX = 0;
    public static final int ACTIONS_COLUMN_INDEX = 1;
    public static final int CONDITION_COLUMN_INDEX = 2;
    public static final int VALID_VALUE_COLUMN_INDEX = 3;
    public static final int CASE_SENSITIVE_COLUMN_INDEX = 4;
    /**
     * Public because ValidValueTableCellEditor sizes its text field to this same width.
     */
    public static final int VALID_VALUE_COLUMN_WIDTH = 330;
    private static final int NAME_COLUMN_WIDTH = 400;
    private static final int BUTTON_COLUMN_WIDTH = 15;
    private static final int CASE_SENSITIVE_COLUMN_WIDTH = 120;
    private static final int CONDITION_COLUMN_WIDTH = 150;
    private ConditionalMatchingTreeTable treeTable;

    public ColumnLayout(ConditionalMatchingTreeTable treeTable) {
        this.treeTable = treeTable;
    }

    public void setCustomColumnWidth() {
        // Each setter touches a different column, so the order of these calls does not change the
        // result.
        setNameColumnWidth();
        setButtonColumnWidth();
        setValidValueColumnWidth();
        setCaseSensitiveColumnWidth();
        setConditionColumnWidth();
    }

    private void setNameColumnWidth() {
        getNameColumn().setMaxWidth(NAME_COLUMN_WIDTH);
        getNameColumn().setPreferredWidth(NAME_COLUMN_WIDTH);
        getNameColumn().setMinWidth(NAME_COLUMN_WIDTH);
    }

    private void setConditionColumnWidth() {
        getConditionColumn().setMaxWidth(CONDITION_COLUMN_WIDTH);
        getConditionColumn().setPreferredWidth(CONDITION_COLUMN_WIDTH);
        getConditionColumn().setMinWidth(CONDITION_COLUMN_WIDTH);
    }

    private void setButtonColumnWidth() {
        getButtonColumn().setMaxWidth(BUTTON_COLUMN_WIDTH);
        getButtonColumn().setPreferredWidth(BUTTON_COLUMN_WIDTH);
        getButtonColumn().setMinWidth(BUTTON_COLUMN_WIDTH);
    }

    private void setValidValueColumnWidth() {
        getValidValueColumn().setMaxWidth(VALID_VALUE_COLUMN_WIDTH);
        getValidValueColumn().setPreferredWidth(VALID_VALUE_COLUMN_WIDTH);
        getValidValueColumn().setMinWidth(VALID_VALUE_COLUMN_WIDTH);
    }

    private void setCaseSensitiveColumnWidth() {
        getCaseSensitiveColumn().setMaxWidth(CASE_SENSITIVE_COLUMN_WIDTH);
        getCaseSensitiveColumn().setPreferredWidth(CASE_SENSITIVE_COLUMN_WIDTH);
        getCaseSensitiveColumn().setMinWidth(CASE_SENSITIVE_COLUMN_WIDTH);
    }

    private TableColumn getNameColumn() {
        return getColumnAt(NAME_COLUMN_INDEX);
    }

    private TableColumn getButtonColumn() {
        return getColumnAt(ACTIONS_COLUMN_INDEX);
    }

    private TableColumn getValidValueColumn() {
        return getColumnAt(VALID_VALUE_COLUMN_INDEX);
    }

    private TableColumn getConditionColumn() {
        return getColumnAt(CONDITION_COLUMN_INDEX);
    }

    private TableColumn getCaseSensitiveColumn() {
        return getColumnAt(CASE_SENSITIVE_COLUMN_INDEX);
    }

    /**
     * Looks up columns by position in the column model; getColumn fails with an out-of-range index
     * if fewer columns exist.
     */
    private TableColumn getColumnAt(int index) {
        return treeTable.getColumnModel().getColumn(index);
    }
}
