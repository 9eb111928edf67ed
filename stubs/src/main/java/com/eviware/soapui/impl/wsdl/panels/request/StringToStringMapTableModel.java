// Stand-in for the host framework's table model over a string map: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.support.types.StringToStringMap;

public class StringToStringMapTableModel extends AbstractTableModel
{
    private StringToStringMap data;
    private List<String> keys;
    private final String keyCaption, valueCaption;
    private final boolean editable;

    public StringToStringMapTableModel( StringToStringMap data, String keyCaption, String valueCaption, boolean editable )
    {
        this.keyCaption = keyCaption;
        this.valueCaption = valueCaption;
        this.editable = editable;
        setData( data );
    }

    public void setData( StringToStringMap data )
    {
        this.data = data == null ? new StringToStringMap() : data;
        keys = new ArrayList<String>( this.data.keySet() );
        fireTableDataChanged();
    }

    public StringToStringMap getData()
    {
        return data;
    }

    public int getRowCount()
    {
        return keys.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName( int column )
    {
        return column == 0 ? keyCaption : valueCaption;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return editable;
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        String key = keys.get( rowIndex );
        return columnIndex == 0 ? key : data.get( key );
    }

    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        String key = keys.get( rowIndex );
        if( columnIndex == 0 )
        {
            String v = data.remove( key );
            data.put( String.valueOf( value ), v );
            keys.set( rowIndex, String.valueOf( value ) );
        }
        else
            data.put( key, value == null ? null : String.valueOf( value ) );
        fireTableRowsUpdated( rowIndex, rowIndex );
    }

    public void add( String key, String value )
    {
        if( !data.containsKey( key ) )
            keys.add( key );
        data.put( key, value );
        fireTableDataChanged();
    }

    public void remove( int row )
    {
        String key = keys.remove( row );
        data.remove( key );
        fireTableRowsDeleted( row, row );
    }
}
