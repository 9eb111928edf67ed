/*
 * Backs a four-column, read-only Swing table of an environment's services, with subclasses
 * supplying the row count and the service for each row. A populated row shows the service name,
 * the endpoint string, the authorization profile's display name, and one shared edit cell whose
 * edit() runs the action given to setEditServiceAction.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.AuthRepository.BuiltInProfileHelper;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.support.components.EditColumnRenderer;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

public abstract class AbstractServicesTableModel extends AbstractTableModel
{
	@CheckForNull
	protected Environment environment;
	/**
	 * The empty fourth name heads the edit column at EDIT_COLUMN_INDEX 3, so this array and that
	 * constant must stay aligned.
	 */
	private String[] columnNames = {"Name", "Endpoint", "Authorization Profile", ""};
	public static final int EDIT_COLUMN_INDEX = 3;
	private EditServiceValuesAction editServiceAction;
	private final EndpointEditCell editCell = new EndpointEditCell();

	public void setEnvironment(Environment environment)
	{
		this.environment = environment;
	}

	public void setEditServiceAction(EditServiceValuesAction editServiceAction)
	{
		this.editServiceAction = editServiceAction;
	}

	protected abstract int getServiceCount();

	protected abstract ServiceImpl getServiceForRow(int rowIndex);

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		if (columnIndex == EDIT_COLUMN_INDEX)
		{
			return EndpointEditCell.class;
		}
		return String.class;
	}

	@Override
	public int getRowCount()
	{
		return getServiceCount();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every column of a row yields null when no environment is set, or when the row's endpoint
		// or its config is missing; a column index outside 0 to 3 also gives null.
		if (environment != null)
		{
			ServiceImpl service = getServiceForRow(rowIndex);
			EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
			if (endpoint != null && endpoint.getConfig() != null)
			{
				switch (columnIndex)
				{
					case 0:
						return service.getName();
					case 1:
						return endpoint.getConfig().getStringValue();
					case 2:
						return BuiltInProfileHelper.getBuiltInProfileDisplayName(endpoint.getConfig().getAuthProfile());
					case EDIT_COLUMN_INDEX:
						// The same cell object is returned for every row, so edit() carries no row
						// of its own.
						return editCell;
				}
			}
		}
		return null;
	}

	private class EndpointEditCell implements EditColumnRenderer.EditColumn
	{
		@Override
		public void edit()
		{
			// Does nothing until an action has been set, and the action receives a null event.
			if (editServiceAction != null)
			{
				editServiceAction.actionPerformed(null);
			}
		}
	}
}
