/*
 * Read-only table model that lists the services of one service type from the current environment,
 * with one row per service: name, endpoint, authorization profile display name and an edit cell.
 * The environment is supplied later through setEnvironment and may be null; in that case the row
 * count is 0 and every value is null. The edit column holds one shared cell object whose edit()
 * runs the action given through setEditServiceAction, if one was set.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.BuiltInProfileHelper;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.support.components.EditColumnRenderer;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

public class ServicesTableModel extends AbstractTableModel {

    /**
     * These indices must match the order of columnNames. The renderers and highlighters use them
     * to find the columns.
     */
    public static final int NAME_COLUMN_INDEX = 0;
    public static final int ENDPOINT_COLUMN_INDEX = 1;
    public static final int AUTH_PROFILE_COLUMN_INDEX = 2;
    public static final int EDIT_COLUMN_INDEX = 3;

    @CheckForNull
    protected Environment environment;
    /**
     * The fourth header is empty, so the edit column shows no title.
     */
    private String[] columnNames = new String[]{"Name", "Endpoint", "Authorization Profile", ""};
    private EditServiceValuesAction editServiceAction;
    private final EndpointEditCell endpointEditCell = new EndpointEditCell();
    private final ServiceConfig.Type.Enum serviceType;

    public ServicesTableModel(ServiceConfig.Type.Enum serviceType) {
        super();
        this.serviceType = serviceType;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public void setEditServiceAction(EditServiceValuesAction editServiceAction) {
        this.editServiceAction = editServiceAction;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == EDIT_COLUMN_INDEX) {
            // The edit column reports the cell's own class; every other column reports String.
            return EndpointEditCell.class;
        }

        return String.class;
    }

    @Override
    public int getRowCount() {
            return getServiceCount();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell is edited in place; changes go through the edit action instead.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (environment != null) {
            ServiceImpl service = getServiceForRow(rowIndex);
            EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
            // When the service has no endpoint or the endpoint has no config, every column of that
            // row returns null, the edit cell included.
            if (endpoint != null && endpoint.getConfig() != null) {
                switch (columnIndex) {
                    case NAME_COLUMN_INDEX:
                        return service.getName();
                    case ENDPOINT_COLUMN_INDEX:
                        return endpoint.getConfig().getStringValue();
                    case AUTH_PROFILE_COLUMN_INDEX:
                        return BuiltInProfileHelper.getBuiltInProfileDisplayName(endpoint.getConfig().getAuthProfile());
                    case EDIT_COLUMN_INDEX:
                        // The same instance is returned for every row, so edit() cannot tell which
                        // row was clicked and relies on the action's own selection state.
                        return endpointEditCell;
                }
            }
        }
        return null;
    }

    public int getServiceCount() {
        // Only services of this model's type are counted, through the EnvironmentImpl cast. For
        // example, an environment with three services of this type gives three rows.
        return environment == null ? 0 : ((EnvironmentImpl) environment).getServiceCount(serviceType);
    }

    protected ServiceImpl getServiceForRow(int rowIndex) {
        // Expects a non-null environment and a model row index below getServiceCount().
        return (ServiceImpl) ((EnvironmentImpl) environment).getServiceAt(serviceType, rowIndex);
    }

    private class EndpointEditCell implements EditColumnRenderer.EditColumn {
        @Override
        public void edit() {
            if (editServiceAction != null) {
                editServiceAction.actionPerformed(null);
            }
        }
    }
}
