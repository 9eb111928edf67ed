/*
 * Shows a project's JDBC connections in a table and adds add and remove buttons to the inherited
 * toolbar. Selecting a row sets the selected connection and enables the remove, configure and test
 * actions. Double-clicking a row configures that connection. The add action asks for a name,
 * creates and configures the connection, and removes it again if no connection string was set.
 * Table row indexes are passed straight to the container as connection indexes.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.DatabaseConnectionPanel;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JdbcConnectionPanel extends DatabaseConnectionPanel {
    private JButton addButton;
    private JButton removeButton;
    /**
     * Kept as a field because the selection listener enables and disables it. It is assigned in
     * addToolbarActions, which therefore has to run before any selection event.
     */
    private RemoveDataConnectionAction removeAction;

    public JdbcConnectionPanel(WsdlProject wsdl, DatabaseConnectionContainer dataConnectionContainer) {
        super(wsdl, dataConnectionContainer);
    }

    protected void addToolbarActions(JXToolBar toolbar) {
        addButton = UISupport.createToolbarButton(new AddJDBCConnectionAction());
        removeAction = new RemoveDataConnectionAction();
        removeButton = UISupport.createToolbarButton(removeAction);
        toolbar.addFixed(addButton);
        toolbar.addFixed(removeButton);
        // The panel's own buttons come before the inherited toolbar items.
        super.addToolbarActions(toolbar);
    }

    protected JPanel buildDataConnectionConfigurationTable() {
        JPanel resultPanel = super.buildDataConnectionConfigurationTable();
        getDataConnectionTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int ix = getDataConnectionTable().getSelectedRow();
                // A row index of -1 means nothing is selected: the selection is cleared and all
                // three actions are disabled.
                setSelectedConnection(ix == -1 ? null : getDataConnectionContainer().getDatabaseConnectionAt(ix));
                removeAction.setEnabled(ix != -1);
                getConfigureDataConnectionAction().setEnabled(ix != -1);
                getTestConnectionAction().setEnabled(ix != -1);
            }
        });
        getDataConnectionTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double-clicks configure, and a click with no selected row is ignored.
                if (e.getClickCount() == 2) {
                    int row = getDataConnectionTable().getSelectedRow();
                    if (row == -1) {
                        return;
                    }
                    getDataConnectionContainer().configureDatabaseConnectionAt(row);
                }
            }
        });

        resultPanel.add(new JScrollPane(getDataConnectionTable()), BorderLayout.CENTER);
        return resultPanel;
    }

    private class AddJDBCConnectionAction extends AbstractAction {
        private JdbcConnectionPanel panel;

        public AddJDBCConnectionAction() {
            panel = JdbcConnectionPanel.this;
            putValue(SMALL_ICON, UISupport.createImageIcon("/add_property.gif"));
            putValue(SHORT_DESCRIPTION, "Adds a new Data Connection");
        }

        public void actionPerformed(ActionEvent e) {
            String name = UISupport.prompt("Specify unique name for JDBC connection", "New JDBC Connection", "");
            if (StringUtils.hasContent(name) && panel.getDataConnectionContainer().getDatabaseConnectionByName(name) == null) {
                DatabaseConnection newDatabaseConnection = panel.getDataConnectionContainer().addDatabaseConnection(name);
                newDatabaseConnection.setProjectConnAndNotYetConfigured(true);
                // The new connection was appended last, so the table's last row is used as its
                // index.
                panel.getDataConnectionContainer().configureDatabaseConnectionAt(panel.getDataConnectionTable().getRowCount() - 1);
                // If configuring left the connection string empty, the new entry is removed again
                // by name, so no unconfigured connection is kept.
                if (!StringUtils.hasContent(newDatabaseConnection.getConnectionString())) {
                    panel.getDataConnectionContainer().removeDatabaseConnectionByName(newDatabaseConnection.getName());
                }
                // Selects the last row whenever any rows remain; after a removal that is the
                // previous last connection.
                if (panel.getDataConnectionTable().getRowCount() > 0) {
                    panel.getDataConnectionTable().setRowSelectionInterval(panel.getDataConnectionTable().getRowCount() - 1,
                            panel.getDataConnectionTable().getRowCount() - 1);
                }
            } else if (!StringUtils.isNullOrEmpty(name)) {
                UISupport.showErrorMessage("Jdbc connection [ " + name + " ] already exists...");
            }
        }
    }

    private class RemoveDataConnectionAction extends AbstractAction {
        private JdbcConnectionPanel panel;

        public RemoveDataConnectionAction() {
            panel = JdbcConnectionPanel.this;
            putValue(SMALL_ICON, UISupport.createImageIcon("/remove_property.gif"));
            putValue(SHORT_DESCRIPTION, "Removes the selected Data Connection");
            // Starts disabled; the table's selection listener enables it once a row is selected.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            int selectedRow = panel.getDataConnectionTable().getSelectedRow();
            if (selectedRow == -1)
                return;
            // Asks for confirmation, then removes by row index, which removes the connection and
            // its config element together.
            if (UISupport.confirm("Removes selected configuration?", "Remove Configuration")) {
                panel.getDataConnectionContainer().removeDatabaseConnectionAt(selectedRow);
            }
        }
    }
}
