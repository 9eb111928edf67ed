/*
 * Shows the SOAP services of an environment as a read-only table with the service name and
 * endpoint text, one row per service from the environment's SOAP service list. With no environment
 * set, the table has no rows.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

public class SoapServicesTableModel extends AbstractTableModel
{

	/**
	 * Null until `setEnvironment` is called, and read as an empty table.
	 */
	@CheckForNull
	private Environment environment;

	private String[] columnNames = { "Name", "Endpoint", };

	public void setEnvironment( Environment environment )
	{
		this.environment = environment;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName( int column )
	{
		return columnNames[column];

	}

	public Class<?> getColumnClass( int column )
	{
		// Both columns declare String, so the table renders and sorts them as text.
		return String.class;
	}

	public int getRowCount()
	{
		if( environment == null )
		{
			return 0;
		}
		return ((EnvironmentImpl)environment).getSoapServiceCount();
	}

	@Override
	public boolean isCellEditable( int row, int col )
	{
		// No cell can be edited, so this model never writes to the environment.
		return false;
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		if( environment != null )
		{
			ServiceImpl serviceSpec = ( ServiceImpl )( ( EnvironmentImpl )environment ).getSoapServiceAt( rowIndex );
			EndpointImpl endpoint = ( EndpointImpl )serviceSpec.getEndpoint();
			// A service with no endpoint, or an endpoint without config, makes both its cells
			// null, the name included.
			if( endpoint == null || endpoint.getConfig() == null )
			{
				return null;
			}
			switch( columnIndex )
			{
			case 0 :
				return serviceSpec.getName();
			case 1 :
				// The endpoint column is the endpoint config's raw string value.
				return endpoint.getConfig().getStringValue();
			}
		}

		// Reached with no environment or with a column index past 1.
		return null;
	}

}
