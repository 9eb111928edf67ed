// Stand-in for the host framework's security scan parameter table model: written from this project's callers.
package com.eviware.soapui.model.security;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;

// The parameters a scan changes: label, test step property name and an optional XPath into its
// value. Each is kept as a property of the holder, named by the label, valued "name|xpath".
public class SecurityParametersTableModel extends AbstractTableModel
{
    private static final String[] COLUMNS = { "Label", "Name", "XPath" };
    private final XmlBeansPropertiesTestPropertyHolder holder;

    public SecurityParametersTableModel( XmlBeansPropertiesTestPropertyHolder holder )
    {
        this.holder = holder;
    }

    public XmlBeansPropertiesTestPropertyHolder getHolder()
    {
        return holder;
    }

    public int getRowCount()
    {
        return holder == null ? 0 : holder.getPropertyCount();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public String getColumnName( int column )
    {
        return COLUMNS[column];
    }

    public Class<?> getColumnClass( int columnIndex )
    {
        return String.class;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return columnIndex == 2;
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        TestProperty property = holder.getPropertyAt( rowIndex );
        if( columnIndex == 0 )
            return property.getName();
        String[] parts = split( property.getValue() );
        return parts[columnIndex - 1];
    }

    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        TestProperty property = holder.getPropertyAt( rowIndex );
        String[] parts = split( property.getValue() );
        parts[columnIndex - 1] = value == null ? "" : value.toString();
        property.setValue( parts[0] + "|" + parts[1] );
        fireTableCellUpdated( rowIndex, columnIndex );
    }

    private static String[] split( String value )
    {
        if( value == null )
            return new String[] { "", "" };
        int ix = value.indexOf( '|' );
        return ix < 0 ? new String[] { value, "" } : new String[] { value.substring( 0, ix ), value.substring( ix + 1 ) };
    }

    // False when the label is taken.
    public boolean addParameter( String label, String name, String xpath )
    {
        if( holder.hasProperty( label ) )
            return false;
        holder.addProperty( label ).setValue( name + "|" + ( xpath == null ? "" : xpath ) );
        fireTableDataChanged();
        return true;
    }

    public void removeParameter( int row )
    {
        holder.removeProperty( holder.getPropertyAt( row ).getName() );
        fireTableDataChanged();
    }
}
