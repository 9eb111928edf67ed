/*
 * Forwards reads of a Swing TableModel and its listener registration to the wrapped model but
 * refuses every edit, so report data sources can read the model without writing to it.
 */
package com.eviware.soapui.reporting.reports.support;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

// A table model passed on unchanged; subclasses change how cells read.
public class TableModelWrapper implements TableModel
{
    private final TableModel model;

    public TableModelWrapper( TableModel model )
    {
        this.model = model;
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public String getColumnName( int columnIndex )
    {
        return model.getColumnName( columnIndex );
    }

    public Class<?> getColumnClass( int columnIndex )
    {
        return model.getColumnClass( columnIndex );
    }

    /**
     * Always false, whatever the wrapped model says; together with the empty setValueAt this keeps
     * the view read-only.
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        // Nothing is cached: each read goes to the wrapped model, so rows added after wrapping
        // show up.
        return model.getValueAt( rowIndex, columnIndex );
    }

    public void setValueAt( Object aValue, int rowIndex, int columnIndex )
    {
    }

    public void addTableModelListener( TableModelListener l )
    {
        model.addTableModelListener( l );
    }

    public void removeTableModelListener( TableModelListener l )
    {
        model.removeTableModelListener( l );
    }
}
