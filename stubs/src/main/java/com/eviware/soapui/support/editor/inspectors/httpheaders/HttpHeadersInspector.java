// Stand-in for the host framework's HTTP headers inspector: a table of the headers of a request
// (editable) or of its response (read only). Written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.types.StringToStringsMap;

public class HttpHeadersInspector extends AbstractXmlInspector
{
    /**
     * Where the headers come from and go to.
     */
    public interface HeadersModel
    {
        StringToStringsMap getHeaders();

        void setHeaders( StringToStringsMap headers );

        boolean isReadOnly();
    }

    private final HeadersModel model;
    private final List<String[]> rows = new ArrayList<String[]>();
    private final HeadersTableModel tableModel = new HeadersTableModel();
    private JTable headersTable;
    private JPanel panel;

    public HttpHeadersInspector( HeadersModel model )
    {
        super( "Headers", "HTTP headers of this message", true, HttpHeadersInspectorFactory.INSPECTOR_ID );
        this.model = model;
        reload();
    }

    private void reload()
    {
        rows.clear();
        StringToStringsMap headers = model.getHeaders();
        if( headers != null )
        {
            for( String name : headers.keySet() )
            {
                for( String value : headers.get( name ) )
                    rows.add( new String[] { name, value } );
            }
        }
        tableModel.fireTableDataChanged();
        setTitle( "Headers (" + rows.size() + ")" );
    }

    private void store()
    {
        StringToStringsMap headers = new StringToStringsMap();
        for( String[] row : rows )
        {
            if( row[0].trim().length() > 0 )
                headers.add( row[0].trim(), row[1] );
        }
        model.setHeaders( headers );
        setTitle( "Headers (" + rows.size() + ")" );
    }

    public JTable getHeadersTable()
    {
        getComponent();
        return headersTable;
    }

    public JComponent getComponent()
    {
        if( panel == null )
        {
            headersTable = new JTable( tableModel );
            panel = new JPanel( new BorderLayout() );
            panel.add( new JScrollPane( headersTable ), BorderLayout.CENTER );
            if( !model.isReadOnly() )
            {
                JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
                buttons.add( new JButton( new AbstractAction( "Add" )
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        rows.add( new String[] { "", "" } );
                        tableModel.fireTableRowsInserted( rows.size() - 1, rows.size() - 1 );
                        headersTable.editCellAt( rows.size() - 1, 0 );
                    }
                } ) );
                buttons.add( new JButton( new AbstractAction( "Remove" )
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        int row = headersTable.getSelectedRow();
                        if( row >= 0 )
                        {
                            rows.remove( row );
                            tableModel.fireTableRowsDeleted( row, row );
                            store();
                        }
                    }
                } ) );
                panel.add( buttons, BorderLayout.NORTH );
            }
        }
        return panel;
    }

    @Override
    public void activate()
    {
        super.activate();
        reload();
    }

    private class HeadersTableModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public String getColumnName( int column )
        {
            return column == 0 ? "Header" : "Value";
        }

        public Object getValueAt( int row, int column )
        {
            return rows.get( row )[column];
        }

        @Override
        public boolean isCellEditable( int row, int column )
        {
            return !model.isReadOnly();
        }

        @Override
        public void setValueAt( Object value, int row, int column )
        {
            rows.get( row )[column] = String.valueOf( value );
            store();
        }
    }
}
