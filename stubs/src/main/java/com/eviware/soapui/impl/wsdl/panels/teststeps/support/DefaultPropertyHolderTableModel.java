// Stand-in for the host framework's table model over a property holder: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class DefaultPropertyHolderTableModel extends AbstractTableModel implements TestPropertyListener
{
    protected final TestPropertyHolder holder;

    public DefaultPropertyHolderTableModel( TestPropertyHolder holder )
    {
        this.holder = holder;
    }

    public TestPropertyHolder getHolder()
    {
        return holder;
    }

    public int getRowCount()
    {
        return holder.getPropertyCount();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName( int column )
    {
        return column == 0 ? "Name" : "Value";
    }

    public TestProperty getPropertyAtRow( int row )
    {
        return holder.getPropertyAt( row );
    }

    /**
     * Only the value column is editable in this stub; the host framework's model also lets a name
     * cell be edited, renaming the property, when the holder is mutable.
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        TestProperty p = holder.getPropertyAt( rowIndex );
        return columnIndex == 1 && !p.isReadOnly();
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        TestProperty p = holder.getPropertyAt( rowIndex );
        return p == null ? null : columnIndex == 0 ? p.getName() : p.getValue();
    }

    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        TestProperty p = holder.getPropertyAt( rowIndex );
        if( columnIndex == 1 && p != null )
            p.setValue( value == null ? null : value.toString() );
    }

    public void propertyAdded( String name )
    {
        fireTableDataChanged();
    }

    public void propertyRemoved( String name )
    {
        fireTableDataChanged();
    }

    public void propertyRenamed( String oldName, String newName )
    {
        fireTableDataChanged();
    }

    public void propertyValueChanged( String name, String oldValue, String newValue )
    {
        fireTableDataChanged();
    }

    public void propertyMoved( String name, int oldIndex, int newIndex )
    {
        fireTableDataChanged();
    }

    public void release()
    {
        holder.removeTestPropertyListener( this );
    }
}
