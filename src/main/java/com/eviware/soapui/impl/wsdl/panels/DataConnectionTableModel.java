/*
 * Adapts a database connection container's list to a Swing table with name, driver and
 * connection-string columns. The list is taken from the container once, then changed in place by
 * the add and remove notifications, each of which fires the matching row event. Driver and
 * connection string can be edited in the table; the name cannot.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DataConnectionTableModel extends AbstractTableModel
{
	private List<DatabaseConnection> connections;

	public void setDatabaseConnectionContainer( DatabaseConnectionContainer wsdlProject )
	{
		this.connections = wsdlProject.getDatabaseConnectionList();
	}

	/**
	 * Drops the list reference; afterwards the model reports zero rows.
	 */
	public void release()
	{
		connections = null;
	}

	@Override
	public int getColumnCount()
	{
		return 3;
	}

	@Override
	public String getColumnName( int column )
	{
		switch( column )
		{
		case 0 :
			return "Name";
		case 1:
			return "Driver";
		case 2:
			return "Connection string";
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int column)
		{
			return String.class;
		}
	
	public int getRowCount()
	{
		// Zero rows when no container has been set or after release.
		return connections == null ? 0 : connections.size();
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Column 0, the name, is read-only; driver and connection string are editable.
		if( columnIndex > 0 )
			return true;
		
		return false;
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		DatabaseConnection dataConnection = connections.get( rowIndex );
		switch( columnIndex )
		{
		case 0 :
			return dataConnection.getName();
		case 1 :
			return dataConnection.getDriver();
		case 2 :
			return dataConnection.getConnectionString();
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		DatabaseConnection dataConnection = connections.get( rowIndex );
		switch( columnIndex )
		{
		case 1:
			// Non-null values are stored as their string form and null is passed through; edits to
			// column 0 are ignored.
			dataConnection.setDriver( aValue == null ? null : aValue.toString() );
			break;
		case 2:
			dataConnection.setConnectionString( aValue == null ? null : aValue.toString() );
			break;
		}
	}

	public void databaseConnectionAdded( DatabaseConnection dataConnection )
	{
		connections.add( dataConnection );
		// The new row is always the last one: with three rows before, the list grows to four and
		// row 3 alone is reported as inserted.
		fireTableRowsInserted( connections.size()-1, connections.size()-1 );
	}

	public void databaseConnectionRemoved( DatabaseConnection dataConnection )
	{
		// An unknown connection gives -1 and nothing changes; only the first equal entry is
		// removed.
		int ix = connections.indexOf( dataConnection );
		if( ix != -1 )
		{
			connections.remove( ix );
			fireTableRowsDeleted( ix, ix );
		}
	}

	public void databaseConnectionUpdated( DatabaseConnection dataConnection )
	{
		int ix = connections.indexOf( dataConnection );
		if( ix != -1 )
			fireTableRowsUpdated( ix, ix );
	}

}
