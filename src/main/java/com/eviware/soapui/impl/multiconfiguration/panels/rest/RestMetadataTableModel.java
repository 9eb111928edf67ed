/*
 * Exposes a list of REST metadata parameters to a Swing table as three columns, read from each
 * parameter's name, type and value. Only value cells can be edited, and an edit writes back into
 * the shared parameter object and notifies listeners of that one cell.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParameter;

/**
 * Name, kind and value of REST parameters; values are editable when the model and the parameter
 * allow it.
 */
public class RestMetadataTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"Name", "Type", "Value"};

    private List<RestMetadataParameter> parameters;
    private final boolean editable;

    public RestMetadataTableModel(List<RestMetadataParameter> parameters, boolean editable) {
        // The list is copied, so later additions or removals in the caller's list leave the rows
        // unchanged, while the parameter objects themselves are shared.
        this.parameters = new ArrayList<>(parameters);
        this.editable = editable;
    }

    public void setMetaDataParameters(List<RestMetadataParameter> parameters) {
        this.parameters = new ArrayList<>(parameters);
    }

    public int getRowCount() {
        return parameters.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Editing needs all three: the model's flag, the value column (index 2) and the row's own
        // flag.
        return editable && column == 2 && parameters.get(row).isEditable();
    }

    public Object getValueAt(int row, int column) {
        RestMetadataParameter parameter = parameters.get(row);
        switch (column) {
            case 0:
                return parameter.getName();
            case 1:
                return parameter.getType();
            // Any column other than 0 or 1 falls here and returns the value.
            default:
                return parameter.getValue();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The value is stored as its toString text, and null stays null; the column is not
        // checked, so the parameter's value is set whatever column is given.
        parameters.get(row).setValue(value == null ? null : value.toString());
        fireTableCellUpdated(row, column);
    }
}
