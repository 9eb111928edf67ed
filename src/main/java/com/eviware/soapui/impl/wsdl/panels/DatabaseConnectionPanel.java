/*
 * Swing panel that shows a container's database connections in a table, with toolbar actions to
 * configure or test the selected one. The constructor registers a listener on the container and,
 * only when license data is present and not expired, builds the toolbar and table; otherwise it
 * shows a single button for entering a license. Table selection updates the selected connection
 * and enables the two actions, and a double-click opens configuration for that row. Container add,
 * remove and update events are forwarded to the table model until release() unregisters the
 * listener.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class DatabaseConnectionPanel extends JPanel {

    private ConfigureDataConnectionAction configureAction;
    private TestConnectionAction testAction;
    private JTable table;
    private DatabaseConnectionContainer dataConnectionContainer;
    private DatabaseConnection selectedConnection;
    private InternalDBConnectionListener internalListener;
    private ModelItem modelItem;
    private JButton configureButton;
    private JButton testButton;

    /**
     * The listener is registered before the table exists, and in the unlicensed branch the table
     * is never built, which is why the listener's handlers check for a null table.
     */
    public DatabaseConnectionPanel(WsdlProject modelItem, DatabaseConnectionContainer dataConnectionContainer) {
        super(new BorderLayout());
        setDataConnectionContainer(dataConnectionContainer);
        this.setModelItem(modelItem);
        internalListener = new InternalDBConnectionListener();
        dataConnectionContainer.addDataConnectionContainerListener(internalListener);
        // When this check fails, table, configureAction and testAction stay null, so their getters
        // return null for the panel's whole life.
        if (SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()) {
            add(buildDataConnectionConfigurationTable(), BorderLayout.CENTER);
        } else {
            add(new JButton(new EnterMissingLicenseAction()));
        }
    }

    public void setDataConnectionContainer(DatabaseConnectionContainer dataConnectionContainer) {
        this.dataConnectionContainer = dataConnectionContainer;
    }

    public DatabaseConnectionContainer getDataConnectionContainer() {
        return dataConnectionContainer;
    }

    public JTable getDataConnectionTable() {
        return table;
    }

    public void setModelItem(ModelItem modelItem) {
        this.modelItem = modelItem;
    }


    public ConfigureDataConnectionAction getConfigureDataConnectionAction() {
        return configureAction;
    }

    public DatabaseConnection getSelectedConnection() {
        return selectedConnection;
    }

    public void setSelectedConnection(DatabaseConnection dataConnection) {
        this.selectedConnection = dataConnection;
    }

    public TestConnectionAction getTestConnectionAction() {
        return testAction;
    }


    /**
     * The actions and buttons are assigned to fields before addToolbarActions runs, because that
     * method reads configureButton and testButton; a subclass overriding it can rely on both being
     * set.
     */
    protected Component buildDataConnectionToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        configureAction = new ConfigureDataConnectionAction();
        configureButton = UISupport.createToolbarButton(configureAction);
        testAction = new TestConnectionAction();
        testButton = UISupport.createToolbarButton(testAction);
        addToolbarActions(toolbar);
        return toolbar;
    }

    protected void addToolbarActions(JXToolBar toolbar) {
        toolbar.addFixed(configureButton);
        toolbar.addFixed(testButton);
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("http://www.soapui.org/userguide/projects/jdbcConnections.html")));
    }

    protected JPanel buildDataConnectionConfigurationTable() {
        JPanel result = new JPanel(new BorderLayout());

        // The toolbar is built before the table so that configureAction and testAction exist
        // before the selection listener below can call setEnabled on them.
        result.add(buildDataConnectionToolbar(), BorderLayout.NORTH);

        DataConnectionTableModel tableModel = new DataConnectionTableModel();
        tableModel.setDatabaseConnectionContainer(dataConnectionContainer);

        table = new JTable(tableModel);
        TableColumnModel columnModel = table.getColumnModel();
        // Columns 0 to 2 are indexed directly, so the table model must supply at least three
        // columns or getColumn throws.
        columnModel.getColumn(0).setPreferredWidth(100);
        columnModel.getColumn(1).setPreferredWidth(200);
        columnModel.getColumn(2).setPreferredWidth(300);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // A row of -1 means nothing is selected: the selected connection is cleared and
                // both actions are disabled. For example, selecting row 2 loads
                // getDatabaseConnectionAt(2) and enables both actions. The view row is used as the
                // container index unchanged, which matches only while the table has no sorting or
                // filtering.
                int row = table.getSelectedRow();
                selectedConnection = row == -1 ? null : dataConnectionContainer.getDatabaseConnectionAt(row);
                configureAction.setEnabled(row != -1);
                testAction.setEnabled(row != -1);
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double-click already selects the row, so getSelectedRow
                // returns the clicked row here; this does the same as the configure action.
                if (e.getClickCount() == 2) {
                    int row = table.getSelectedRow();
                    if (row == -1) {
                        return;
                    }

                    dataConnectionContainer.configureDatabaseConnectionAt(row);
                }
            }
        });

        result.add(new JScrollPane(table), BorderLayout.CENTER);

        return result;
    }

    /**
     * Starts disabled and is enabled only by the selection listener. It reads the table's current
     * selection rather than the selectedConnection field, so a value set through
     * setSelectedConnection has no effect here.
     */
    public class ConfigureDataConnectionAction extends AbstractAction {
        private DatabaseConnectionPanel panel;

        public ConfigureDataConnectionAction() {
            panel = DatabaseConnectionPanel.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(Action.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            int row = panel.table.getSelectedRow();
            if (row == -1) {
                return;
            }

            panel.dataConnectionContainer.configureDatabaseConnectionAt(row);
        }
    }

    /**
     * Works like the configure action, but also passes the panel's model item to the container's
     * test call; it is likewise enabled only while a row is selected.
     */
    public class TestConnectionAction extends AbstractAction {
        private DatabaseConnectionPanel panel;

        public TestConnectionAction() {
            panel = DatabaseConnectionPanel.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Test the current Connection");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            int row = panel.table.getSelectedRow();
            if (row == -1) {
                return;
            }

            panel.dataConnectionContainer.testDatabaseConnectionAt(panel.modelItem, row);
        }
    }

    public void propertyChange(PropertyChangeEvent arg0) {
    }

    /**
     * Keeps the table in step with the container by passing each container event on to the table
     * model. Each handler returns early when the panel was built without a table.
     */
    private class InternalDBConnectionListener implements DBConnectionContainerListener {
        private DatabaseConnectionPanel panel;

        private InternalDBConnectionListener() {
            panel = DatabaseConnectionPanel.this;
        }

        public void databaseConnectionAdded(DatabaseConnection newConnection) {
            if (panel.table == null) {
                return;
            }
            ((DataConnectionTableModel) panel.table.getModel()).databaseConnectionAdded(newConnection);
        }

        public void databaseConnectionRemoved(DatabaseConnection oldConnection) {
            if (panel.table == null) {
                return;
            }
            ((DataConnectionTableModel) panel.table.getModel()).databaseConnectionRemoved(oldConnection);
        }

        public void databaseConnectionUpdated(DatabaseConnection connection) {
            if (panel.table == null) {
                return;
            }
            ((DataConnectionTableModel) panel.table.getModel()).databaseConnectionUpdated(connection);
        }
    }

    /**
     * Unregisters the listener added in the constructor; until this is called, the container keeps
     * a reference to this panel and keeps sending it events.
     */
    public void release() {
        dataConnectionContainer.removeDataConnectionContainerListener(internalListener);
    }
}
