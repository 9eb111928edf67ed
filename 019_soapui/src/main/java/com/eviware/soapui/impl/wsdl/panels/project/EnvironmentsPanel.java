/*
 * Lets the user pick one of a project's environments from a list and edit its SOAP services, REST
 * services, custom properties and JDBC connections in tabs below it. Each change of list selection
 * resolves the chosen environment by name, throws away all four tabs and builds them again with
 * fresh table models, tables and edit actions bound to that environment. Row selection in the
 * service tables enables the matching edit action, and a double-click runs it. A project listener
 * keeps the list in step when environments are added, removed or switched. release() must be
 * called when the panel is discarded to detach the listeners it registered on the project and on
 * the current tables.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.AddNewEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentsListModel;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RenameEnviromentAction;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomPropertiesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.RestServicesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.SoapServicesTableModel;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.wss.WssContainer;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.CheckForNull;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

/**
 * Top-level panel: a vertical split with the environment list and its toolbar on top and the
 * tabbed editor underneath; most fields are replaced on every selection change, so they always
 * refer to the newest tables and actions.
 */
@SuppressWarnings("unused")
public class EnvironmentsPanel extends JPanel {

    final WsdlProjectPro project;
    private EnvironmentsListModel environmentsModel;
    SoapServicesTableModel soapServicesModel;
    JXTable soapTable;
    RestServicesTableModel restServicesModel;

    CustomPropertiesTableModel customPropertiesModel;
    JXList environmentList;
    RemoveEnvironmentAction removeAction;
    CloneEnvironmentAction cloneAction;

    EditServiceValuesAction soapEditAction;
    EditServiceValuesAction restEditAction;

    /**
     * Environment currently chosen in the list, or null when no row is selected; the tab builders
     * and the table selection listeners read it.
     */
    @CheckForNull
    Environment selectedEnvironment;
    JTabbedPane tabbedPane;
    DataConnectionTableModel dataConnectionModel;
    EnvironmentJdbcConnectionPanel jdbcPanel;
    DatabaseConnectionContainer databaseConnectionContainer;
    /**
     * Marker appended to the active environment's name in the list; removeEnvironmentSuffix strips
     * it before an environment is looked up by name.
     */
    public static final String ACTIVE_ENVIRONMENT = " (active)";
    InternalTableSelectionListener soapSelectionListener;
    InternalTableSelectionListener restSelectionListener;
    JXTable restTable;
    RenameEnviromentAction renameAction;
    private InternalProjectListener projectListener;

    public EnvironmentsPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        // In a vertical split the "left" component is the upper pane, so the list sits on top and
        // the tabs below, with the divider at 200 pixels.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(null);

        tabbedPane = new JTabbedPane();

        splitPane.setRightComponent(UISupport.createTabPanel(tabbedPane, false));

        splitPane.setLeftComponent(buildEnvironmentsTable());
        add(splitPane);

        splitPane.setDividerLocation(200);

        // Registered last, after the list model and list exist, because its callbacks touch
        // environmentsModel and environmentList; release() removes it.
        projectListener = new InternalProjectListener();
        project.addProjectListener(projectListener);
    }

    /**
     * Turns a list entry back into a plain environment name, e.g. "Dev (active)" becomes "Dev"; a
     * name that StringUtils.hasContent rejects, including null, yields the empty string.
     */
    public static String removeEnvironmentSuffix(String environmentName) {
        if (StringUtils.hasContent(environmentName)) {
            return environmentName.replace(ACTIVE_ENVIRONMENT, "");
        } else {
            return "";
        }
    }

    /**
     * Detaches the project listeners and the selection listeners from the current SOAP and REST
     * tables; tables from earlier rebuilds are not tracked.
     */
    public void release() {
        // Only the listeners held in fields at this moment are removed, i.e. those of the most
        // recent tab rebuild.
        project.removeProjectListener(projectListener);
        if (customPropertiesModel != null) {
            project.removeTestPropertyListener(customPropertiesModel);
        }
        if (soapTable != null) {
            soapTable.getSelectionModel().removeListSelectionListener(soapSelectionListener);
        }
        if (restTable != null) {
            restTable.getSelectionModel().removeListSelectionListener(restSelectionListener);
        }
    }

    /**
     * Tracks row selection in one service table and binds the selected service of the current
     * environment to the edit action of that table's type.
     */
    private class InternalTableSelectionListener implements ListSelectionListener {
        private JXTable table;
        private ServiceConfig.Type.Enum type;

        InternalTableSelectionListener(JXTable table, ServiceConfig.Type.Enum type) {
            this.table = table;
            this.type = type;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Nothing to bind when no environment is chosen or the selection was cleared (selected
            // row -1).
            if (selectedEnvironment == null || table.getSelectedRow() < 0) {
                return;
            }
            // The selected environment is assumed to be an EnvironmentImpl; the selected view row
            // is converted to the model row, which is used as the service index.
            EnvironmentImpl environment = (EnvironmentImpl) selectedEnvironment;
            int modelRow = table.convertRowIndexToModel(table.getSelectedRow());
            if (type.equals(ServiceConfig.Type.REST)) {
                Service service = environment.getRestServiceAt(modelRow);
                updateServiceAction(restEditAction, service);
            } else if (type.equals(ServiceConfig.Type.SOAP)) {
                Service service = environment.getSoapServiceAt(modelRow);
                updateServiceAction(soapEditAction, service);
            } else {
                // Any type other than SOAP or REST disables both edit actions.
                soapEditAction.setEnabled(false);
                restEditAction.setEnabled(false);
            }
        }

        /**
         * A row with no service behind it (null) disables the action, so the toolbar button and
         * double-click cannot edit a stale service.
         */
        private void updateServiceAction(EditServiceValuesAction actionType, Service service) {
            if (service != null) {
                // The action receives the service and the selected view row, which it selects again
                // after OK.
                actionType.setSelectedService(service, table.getSelectedRow());
                actionType.setEnabled(true);
            } else {
                actionType.setEnabled(false);
            }
        }
    }

    /**
     * Builds the upper pane: the environment list, whose selection listener rebuilds every tab,
     * and a toolbar with add, remove, rename, clone and help actions.
     */
    private Component buildEnvironmentsTable() {
        JPanel panel = new JPanel(new BorderLayout());

        environmentsModel = new EnvironmentsListModel(project);

        environmentList = new JXList(environmentsModel);
        environmentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        environmentList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // getSelectedIndex returns -1 when nothing is selected, e.g. after the selected
                // environment was removed; the else branch then clears the selection state and
                // disables the per-environment actions.
                int selectedRow = -1;
                if (environmentList != null) {
                    selectedRow = environmentList.getSelectedIndex();
                }
                if (selectedRow != -1) {
                    if (project != null) {
                        // List values may carry the active marker, so it is stripped before the
                        // name lookup; for "Dev (active)" the project is asked for "Dev".
                        selectedEnvironment = project.getEnvironmentByName(removeEnvironmentSuffix(environmentList
                                .getSelectedValue().toString()));
                    }
                    removeAction.setEnabled(true);
                    cloneAction.setEnabled(true);
                    tabbedPane.setEnabled(true);
                    renameAction.setEnabled(true);
                } else {
                    selectedEnvironment = null;
                    removeAction.setEnabled(false);
                    cloneAction.setEnabled(false);
                    tabbedPane.setEnabled(false);
                    renameAction.setEnabled(false);
                }
                // Remembered before removeAll so the user stays on the same tab after the rebuild;
                // the four tabs are always added in the same order, so the index stays valid.
                int selectedTab = tabbedPane.getSelectedIndex();
                // Rebuild the tabs for the selected environment
                tabbedPane.removeAll();

                {
                    // The SOAP table must exist before getSoapServiceComponent runs, because that
                    // method reads soapTable to install renderers and create soapEditAction.
                    soapServicesModel = new SoapServicesTableModel();
                    soapTable = JTableFactory.getInstance().makeJXTable(soapServicesModel);
                    soapTable.addMouseListener(new MouseAdapter() {

                        @Override
                        public void mouseClicked(MouseEvent e) {
                            // Only double-clicks on a selected row open the editor; single clicks
                            // are left to the selection listener, which has already bound the
                            // service to soapEditAction.
                            if (e.getClickCount() < 2) {
                                return;
                            }

                            int ix = soapTable.getSelectedRow();
                            if (ix == -1) {
                                return;
                            }

                            soapEditAction.actionPerformed(null);

                        }
                    });
                    tabbedPane.addTab("SOAP Services", null, getSoapServiceComponent(),
                            "Show Selected Environment SOAP Services");
                    if (selectedEnvironment != null && soapServicesModel != null) {
                        soapServicesModel.setEnvironment(selectedEnvironment);
                        soapServicesModel.fireTableDataChanged();
                    }
                }

                {
                    // Unlike the SOAP tab, getRestServiceComponent creates the REST model and
                    // table itself, so restServicesModel is fresh by the time it is checked below.
                    tabbedPane.addTab("REST Services", null, getRestServiceComponent(),
                            "Show Selected Environment REST Services");
                    if (selectedEnvironment != null && restServicesModel != null) {
                        restServicesModel.setEnvironment(selectedEnvironment);
                        restServicesModel.fireTableDataChanged();
                    }
                }
                {
                    // getCustomPropertiesPane replaces customPropertiesModel and moves the
                    // project's property listener to the new model.
                    tabbedPane.addTab("Custom Properties", null, getCustomPropertiesPane(),
                            "Show Selected Environment Custom Properties");
                    if (selectedEnvironment != null && customPropertiesModel != null) {
                        customPropertiesModel.setEnvironment(selectedEnvironment);
                        customPropertiesModel.fireTableDataChanged();
                    }
                }
                {
                    // The JDBC panel is built only when an environment is chosen; with no
                    // selection the panel from the previous rebuild is added again unchanged.
                    if (selectedEnvironment != null) {
                        dataConnectionModel = new DataConnectionTableModel();
                        // Assumes every environment returned by the project is an EnvironmentImpl,
                        // which exposes its database connection container.
                        databaseConnectionContainer = ((EnvironmentImpl) selectedEnvironment)
                                .getDatabaseConnectionContainer();
                        dataConnectionModel.setDatabaseConnectionContainer(databaseConnectionContainer);
                        jdbcPanel = new EnvironmentJdbcConnectionPanel(project, databaseConnectionContainer);
                    }
                    tabbedPane.addTab("JDBC Connections", null, jdbcPanel, "Show Selected Environment JDBC Connections");
                    if (selectedEnvironment != null && dataConnectionModel != null) {
                        databaseConnectionContainer = ((EnvironmentImpl) selectedEnvironment)
                                .getDatabaseConnectionContainer();
                        dataConnectionModel.setDatabaseConnectionContainer(databaseConnectionContainer);
                        dataConnectionModel.fireTableDataChanged();
                    }
                }
                if (selectedTab >= 0) {
                    tabbedPane.setSelectedIndex(selectedTab);
                }

                tabbedPane.setEnabled(selectedRow != -1);
            }
        });

        JXToolBar toolbar = UISupport.createToolbar();
        // The add action needs no enabling; remove, rename and clone are enabled by the list
        // selection listener and receive the list so they can act on its selected entry.
        toolbar.addFixed(UISupport.createToolbarButton(new AddNewEnvironmentAction(project)));

        removeAction = new RemoveEnvironmentAction(project, environmentList);
        toolbar.addFixed(UISupport.createToolbarButton(removeAction));
        renameAction = new RenameEnviromentAction(project, environmentList);
        toolbar.addFixed(UISupport.createToolbarButton(renameAction));
        cloneAction = new CloneEnvironmentAction(project, environmentList);
        toolbar.addFixed(UISupport.createToolbarButton(cloneAction));

        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(
                "http://help.example/Functional-Testing/environment-handling.html")));
        panel.add(toolbar, BorderLayout.NORTH);

        panel.add(new JScrollPane(environmentList));
        return panel;
    }

    /**
     * Expects soapTable to have been created already; gives each column the bold header renderer
     * and the password-aware row renderer, then wraps the table and its edit toolbar in a
     * scrolling panel.
     */
    private Component getSoapServiceComponent() {

        InternalHeaderCellRenderer headerCellRenderer = new InternalHeaderCellRenderer(soapTable.getTableHeader()
                .getBackground());
        InternalRowCellrenderer rowCellrenderer = new InternalRowCellrenderer();

        for (int c = 0; c < soapTable.getColumnCount(); c++) {
            soapTable.getColumn(c).setHeaderRenderer(headerCellRenderer);
            soapTable.getColumn(c).setCellRenderer(rowCellrenderer);
        }

        // A new edit action per rebuild; the selection listener created just below feeds it the
        // chosen service, and the double-click handler and toolbar button both run it.
        soapEditAction = new EditServiceValuesAction(soapTable);

        {
            JPanel panel = new JPanel(new BorderLayout());

            JXToolBar toolbar = UISupport.createToolbar();

            toolbar.add(UISupport.createToolbarButton(soapEditAction));

            soapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Stored in a field so release() can detach it from the current SOAP table.
            soapSelectionListener = new InternalTableSelectionListener(soapTable, ServiceConfig.Type.SOAP);
            soapTable.getSelectionModel().addListSelectionListener(soapSelectionListener);

            panel.add(toolbar, BorderLayout.NORTH);
            panel.add(new JScrollPane(soapTable), BorderLayout.CENTER);

            return new JScrollPane(panel);
        }
    }

    /**
     * Same layout as the SOAP tab, but also creates the REST model, table and double-click handler
     * here rather than in the list selection listener.
     */
    private Component getRestServiceComponent() {

        restServicesModel = new RestServicesTableModel();
        restTable = JTableFactory.getInstance().makeJXTable(restServicesModel);
        restTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() < 2) {
                    return;
                }

                int ix = restTable.getSelectedRow();
                if (ix == -1) {
                    return;
                }

                // Passing a null event is enough here, as in the SOAP handler, because the action
                // works from the service bound by the selection listener.
                restEditAction.actionPerformed(null);

            }
        });
        {

            restTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            InternalHeaderCellRenderer headerCellRenderer = new InternalHeaderCellRenderer(restTable.getTableHeader()
                    .getBackground());
            InternalRowCellrenderer rowCellrenderer = new InternalRowCellrenderer();

            for (int c = 0; c < restTable.getColumnCount(); c++) {
                restTable.getColumn(c).setHeaderRenderer(headerCellRenderer);
                restTable.getColumn(c).setCellRenderer(rowCellrenderer);
            }

        }

        // Created after the mouse listener is attached, but the listener reads the field only when
        // clicked, by which point the action exists.
        restEditAction = new EditServiceValuesAction(restTable);

        {
            JPanel panel = new JPanel(new BorderLayout());

            JXToolBar toolbar = UISupport.createToolbar();

            toolbar.add(UISupport.createToolbarButton(restEditAction));

            restTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Stored in a field so release() can detach it from the current REST table.
            restSelectionListener = new InternalTableSelectionListener(restTable, ServiceConfig.Type.REST);
            restTable.getSelectionModel().addListSelectionListener(restSelectionListener);

            panel.add(toolbar, BorderLayout.NORTH);
            panel.add(new JScrollPane(restTable), BorderLayout.CENTER);

            return new JScrollPane(panel);
        }
    }

    /**
     * Each call swaps the project's property listener from the old model to the new one, so at
     * most one model from this panel listens at a time and release() can remove it.
     */
    private Component getCustomPropertiesPane() {
        if (customPropertiesModel != null) {
            project.removeTestPropertyListener(customPropertiesModel);
        }
        customPropertiesModel = new CustomPropertiesTableModel();
        JXTable propertiesTable = JTableFactory.getInstance().makeJXTable(customPropertiesModel);
        // Sorting is off, so view rows and model rows of the properties table always match.
        propertiesTable.setSortable(false);
        project.addTestPropertyListener(customPropertiesModel);

        return new JScrollPane(propertiesTable);
    }

    /**
     * Combo-box editor offering the names of incoming WS-Security configurations from the given
     * container.
     */
    private static class IncomingWssCellEditor extends DefaultCellEditor {
        private WssContainer wssContainer;

        public IncomingWssCellEditor(WssContainer wssContainer) {
            super(new JComboBox());
            this.wssContainer = wssContainer;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                     int column) {
            JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

            // The choices are read again every time editing starts, so configurations added since
            // the last edit appear; the empty string appended last gives a blank choice.
            DefaultComboBoxModel model = new DefaultComboBoxModel(wssContainer.getIncomingWssNames());
            model.addElement("");
            comboBox.setModel(model);
            return comboBox;
        }
    }

    /**
     * Counterpart of IncomingWssCellEditor that lists outgoing WS-Security configuration names,
     * again followed by a blank choice.
     */
    private static class OutgoingWssCellEditor extends DefaultCellEditor {
        private WssContainer wssContainer;

        public OutgoingWssCellEditor(WssContainer wssContainer) {
            super(new JComboBox());
            this.wssContainer = wssContainer;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                     int column) {
            JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

            DefaultComboBoxModel model = new DefaultComboBoxModel(wssContainer.getOutgoingWssNames());
            model.addElement("");
            comboBox.setModel(model);
            return comboBox;
        }
    }

    /**
     * Keeps the environment list in step with project events fired after the project's environment
     * collection has changed.
     */
    private class InternalProjectListener extends ProjectListenerAdapter {
        @Override
        public void environmentAdded(Environment environment) {
            // Assumes the new environment is appended: with three environments after the add, the
            // event covers index 2, and selecting the last row then rebuilds the tabs for it.
            environmentsModel.fireIntervalAdded(this, project.getEnvironmentCount() - 1, project.getEnvironmentCount() - 1);
            environmentList.setSelectedIndex(environmentsModel.getSize() - 1);
        }

        @Override
        public void environmentRemoved(Environment environment, int ix) {
            // The removed index is passed straight through; the tabs are cleared because they may
            // belong to the removed environment, and are built again on the next selection.
            environmentsModel.fireIntervalRemoved(this, ix, ix);
            tabbedPane.removeAll();
        }

        @Override
        public void environmentSwitched(Environment environment) {
            // Marks every row as changed so the list redraws and the active marker moves to the
            // newly active environment.
            environmentsModel.fireContentsChanged(this, 0, environmentsModel.size());
        }

    }

    /**
     * Header renderer with bold, left-aligned text, a tooltip repeating the header value, an
     * etched border with 2 pixels of side padding, and an optional fixed background.
     */
    public static class InternalHeaderCellRenderer extends DefaultCellRenderer {

        private final Color backgroundColor;
        private Font headerFont;

        public InternalHeaderCellRenderer(Color backgroundColor) {
            this.backgroundColor = backgroundColor;
            setHorizontalAlignment(SwingConstants.LEFT);
            // Derived once from the renderer's initial font, so every header cell shares the same
            // bold font.
            headerFont = getFont().deriveFont(Font.BOLD);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            JComponent component = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);

            if (value != null) {
                component.setToolTipText(value.toString());
            }
            setFont(headerFont);

            // A null colour leaves the default background from the superclass in place.
            if (backgroundColor != null) {
                setBackground(backgroundColor);
            }
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(0, 2, 1, 2)));

            return component;
        }
    }

    /**
     * Cell renderer that masks values in columns edited with a password field and shows other
     * non-empty values in full as tooltips.
     */
    public static class InternalRowCellrenderer extends DefaultCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            Component component;

            // Assumes every cell editor in the table is a DefaultCellEditor, whose editor
            // component tells which columns hold passwords.
            DefaultCellEditor cellEditor = (DefaultCellEditor) table.getCellEditor(row, column);
            if (cellEditor.getComponent() instanceof JPasswordField && value instanceof String) {
                // A non-empty password is drawn as eight asterisks whatever its length, so its
                // length is not shown either; an empty one is drawn as is.
                if (value != null && ((String) value).length() > 0) {
                    component = super.getTableCellRendererComponent(table, "********", isSelected, hasFocus, row,
                            column);
                } else {
                    component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            } else {
                component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            if (component instanceof JComponent) {
                // Password cells never get a tooltip, so the real value cannot appear on hover;
                // empty values clear any tooltip left from an earlier render of this shared
                // component.
                if (value != null && StringUtils.hasContent(value.toString())
                        && !(cellEditor.getComponent() instanceof JPasswordField)) {
                    ((JComponent) component).setToolTipText(value.toString());
                } else {
                    ((JComponent) component).setToolTipText(null);
                }
            }
            return component;
        }
    }
}
