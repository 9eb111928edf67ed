// Stand-in for the host framework's table of REST parameters: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;

/**
 * Name, value and style of each parameter; values are edited in place.
 */
public class RestParamsTable extends JPanel
{
    private final JTable paramsTable;

    public RestParamsTable( final RestParamsPropertyHolder params )
    {
        super( new BorderLayout() );
        paramsTable = new JTable( new AbstractTableModel()
        {
            public int getRowCount()
            {
                return params.getPropertyCount();
            }

            public int getColumnCount()
            {
                return 3;
            }

            @Override
            public String getColumnName( int column )
            {
                return column == 0 ? "Name" : column == 1 ? "Value" : "Style";
            }

            @Override
            public Class<?> getColumnClass( int column )
            {
                return String.class;
            }

            @Override
            public boolean isCellEditable( int row, int column )
            {
                return column == 1;
            }

            public Object getValueAt( int row, int column )
            {
                RestParamProperty property = params.getPropertyAt( row );
                return column == 0 ? property.getName() : column == 1 ? property.getValue() : property.getStyle().name();
            }

            @Override
            public void setValueAt( Object value, int row, int column )
            {
                params.getPropertyAt( row ).setValue( value == null ? null : value.toString() );
                fireTableCellUpdated( row, column );
            }
        } );
        add( new JScrollPane( paramsTable ) );
    }

    public JTable getParamsTable()
    {
        return paramsTable;
    }
}
