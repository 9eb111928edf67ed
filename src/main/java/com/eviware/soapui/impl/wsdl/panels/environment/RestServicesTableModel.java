/*
 * Shows the REST services of an environment as a read-only table with the service name and
 * endpoint text. The row count comes from the environment's REST service count, and each cell is
 * read from the service at that row. Without an environment the table is empty.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

public class RestServicesTableModel extends AbstractTableModel
{

	/**
	 * Null until `setEnvironment` is called, and read as a table with no rows.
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

	public int getRowCount()
	{
		if( environment == null )
		{
			return 0;
		}
		return ((EnvironmentImpl)environment).getRestServiceCount();
	}

	@Override
	public boolean isCellEditable( int row, int col )
	{
		// Every cell is read-only, so the table is only a view of the environment.
		return false;
	}

	public String getColumnName( int column )
	{
		return columnNames[column];
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		if( environment != null )
		{
			ServiceImpl serviceSpec = ( ServiceImpl )((EnvironmentImpl)environment).getRestServiceAt( rowIndex );
			EndpointImpl endpoint = ( EndpointImpl )serviceSpec.getEndpoint();
			// A service with no endpoint, or an endpoint without config, yields null in both
			// columns, so even its name shows blank.
			if (endpoint == null || endpoint.getConfig() == null)
			{
				return null;
			}
			switch( columnIndex )
			{
			case 0 :
				return serviceSpec.getName();
			case 1 :
				// The endpoint column shows the config's raw string value.
				return endpoint.getConfig().getStringValue();
			}
		}

		// Reached when there is no environment or the column is past 1.
		return null;
	}
}
