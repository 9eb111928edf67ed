/*
 * Swing editor for a JDBC test step that lets the user either pick a named database connection
 * from a connection container or type a driver, connection string and password directly. Choosing
 * a named connection in the combo box copies its settings into the test step and the text fields
 * and locks those fields; without one, the fields stay editable and their document listeners write
 * each edit back to the step. Environment switches and closing the combo popup rebuild the list of
 * names through reloadConnectionNames, which also moves the container listener when the container
 * instance changes. updateQueryButtons decides which query button and wizard action are offered,
 * based on the connection name, the step's settings and the stored-procedure flag. The project and
 * container listeners registered in buildRequestConfigPanel are removed again in onClose.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

/**
 * Pro JDBC TestStep editor
 *
 * Allows selecting and creating DatabaseConnections etc..
 */

@SuppressWarnings("serial")
public class ProJdbcRequestTestStepDesktopPanel extends JdbcRequestTestStepDesktopPanel {

    /**
     * Only one of these two buttons is visible at a time; updateQueryButtons chooses which and
     * replaces its action on every call.
     */
    private JButton buildQueryButton;
    private JButton createQueryButton;

    /**
     * Holds a wizard only while one wizard run is in progress; every path that creates it calls
     * release and sets it back to null afterwards.
     */
    private DBConnectionAndQueryWizard queryWizard;
    /**
     * Recreated each time ConfigureConnectionPropertiesAction runs, from the step's current
     * driver, connection string and password.
     */
    private DatabaseConnectionWizard connectionWizard;

    /**
     * Source of the names in the combo box; reloadConnectionNames replaces it when
     * getConnectionContainer returns a different instance, moving containerListener along with it.
     */
    DefaultDatabaseConnectionContainer connectionContainer;
    JComboBox connectionComboBox;
    /**
     * The step's stored connection name combined with the active environment name; when null or
     * empty, updateQueryButtons, enableTestConnection and enableSubmit treat the step as having no
     * named connection.
     */
    String environmentConnectionName;
    /**
     * Compared by identity in InternalDBConnectionContainerListener, so container events only
     * affect the panel when they concern this exact instance.
     */
    DatabaseConnection databaseConnection;

    /**
     * Decides whether the test action and the wizards use the named connection or the step's own
     * driver, connection string and password.
     */
    boolean hasConnection;
    /**
     * True while reloadConnectionNames rebuilds the combo box, so the item listener ignores the
     * selection events fired by removeAllItems, addItem and setSelectedItem.
     */
    boolean loadingConnections;
    JButton configureConnectionButton;

    private InternalDBConnectionContainerListener containerListener;
    private ProjectListener projectListener;

    /**
     * Remembered so setEnabled(true) can restore the driver, connection string and password fields
     * to locked when a named connection is selected, instead of enabling them.
     */
    boolean connectionFieldsEditable;
    /**
     * Set only at the end of the constructor; environment switches reported before then are
     * ignored by the project listener.
     */
    boolean initialized;

    /**
     * initConfig must run after super(modelItem) because it reads the model item and the project;
     * initialized is set last so the environment listener only reacts once the panel is complete.
     */
    public ProJdbcRequestTestStepDesktopPanel(ProJdbcRequestTestStep modelItem) {
        super(modelItem);
        initConfig();
        initialized = true;
    }

    /**
     * Recomputes environmentConnectionName from the connection name stored on the step and the
     * active environment's name.
     */
    protected void initConfig() {
        environmentConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(
                ((ProJdbcRequestTestStep) getModelItem()).getDbConnectionName(),
                ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironmentName());
    }

    /**
     * The form is built only on the first call, while panel is null; later calls reuse it but wrap
     * it in a new titled config panel, a new properties table and a new split pane.
     */
    @Override
    protected JComponent buildRequestConfigPanel() {
        configPanel = (JPanel) UISupport.addTitledBorder(new JPanel(new BorderLayout()), "Configuration");

        if (panel == null) {
            panel = new JPanel(new BorderLayout());

            configForm = new SimpleForm();
            connectionContainer = getConnectionContainer();
            // Only the connections known for the currently active environment are offered.
            String[] connNames = connectionContainer.getDatabaseConnectionsNames(
                    ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironment());

            connectionComboBox = configForm.appendComboBox("Connection", connNames, "DB Connection to use");

            configureConnectionButton = new JButton();
            configureConnectionButton.setAction(new ConfigureDataConnectionAction());
            configForm.addLeftComponent(configureConnectionButton);
            configureConnectionButton.setVisible(true);

            configForm.appendSeparator();

            containerListener = new InternalDBConnectionContainerListener();
            connectionContainer.addDataConnectionContainerListener(containerListener);
            // Resolves the step's stored connection for the active environment; the result is null
            // when the container has no connection with that name.
            databaseConnection = connectionContainer.getDatabaseConnectionByName(environmentConnectionName);

            projectListener = new ProjectListenerAdapter() {

                @Override
                public void environmentSwitched(Environment environment) {
                    if (initialized) {
                        // On an environment switch the same stored connection name is re-derived
                        // for the new environment before the list is reloaded, so the selection
                        // can follow it.
                        environmentConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(
                                ((ProJdbcRequestTestStep) getModelItem()).getDbConnectionName(),
                                ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem()))
                                        .getActiveEnvironmentName());
                        // hasConnection is not recomputed here; the lock state keeps following the
                        // last selection.
                        connectionFieldsEditable = !hasConnection;
                        reloadConnectionNames();

                        // The configure button needs a selected connection and is kept disabled
                        // while the project is in environment mode.
                        configureConnectionButton.setEnabled(hasConnection
                                && !((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem()))
                                        .isEnvironmentMode());
                        connectionComboBox.setEnabled(true);
                    }
                };
            };
            ModelSupport.getModelItemProject(getModelItem()).addProjectListener(projectListener);
            // Rebuilding the names whenever the popup closes or is cancelled lets the list pick up
            // connections added or removed elsewhere since the panel was built.
            connectionComboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    reloadConnectionNames();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    reloadConnectionNames();
                }
            });

            connectionComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent event) {
                    // A combo selection change fires a DESELECTED and a SELECTED event; reacting
                    // only to DESELECTED handles each change once, and events raised during a
                    // reload are skipped.
                    if (event.getStateChange() != ItemEvent.DESELECTED || loadingConnections == true) {
                        return;
                    }
                    // The special create-new entry is not a real connection, so it hands over to
                    // createNewConnection instead of looking up a name.
                    if (DefaultDatabaseConnectionContainer.CREATE_NEW_CONNECTION.equals(connectionComboBox.getSelectedItem())) {
                        createNewConnection();
                        return;
                    }

                    // The step stores the name without its environment part; the environment part
                    // is added back for the lookup so the same stored name resolves per
                    // environment.
                    String dbConnectionName = DefaultDatabaseConnectionContainer
                            .removeEnvironmentFromDatabaseName((String) connectionComboBox.getSelectedItem());
                    setDbConnectionName(dbConnectionName);
                    environmentConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(
                            dbConnectionName,
                            ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem()))
                                    .getActiveEnvironmentName());
                    databaseConnection = connectionContainer.getDatabaseConnectionByName(environmentConnectionName);

                    // When no connection matches, the fields keep their previous values but become
                    // editable again.
                    if (databaseConnection == null) {
                        hasConnection = false;
                    } else {
                        databaseConnection = connectionContainer.getDatabaseConnectionByName(environmentConnectionName);

                        hasConnection = true;
                        String driver = databaseConnection.getDriver();
                        String url = databaseConnection.getConnectionString();
                        String password = databaseConnection.getPassword();

                        // Settings are written both to the step and to the fields so the step runs
                        // with the connection's values even though the fields are locked.
                        jdbcRequestTestStep.setDriver(driver);
                        jdbcRequestTestStep.setConnectionString(url);
                        jdbcRequestTestStep.setPassword(password);

                        driverTextField.setText(driver);
                        connStrTextField.setText(url);
                        passField.setText(password);
                    }

                    connectionFieldsEditable = !hasConnection;

                    driverTextField.setEnabled(connectionFieldsEditable);
                    connStrTextField.setEnabled(connectionFieldsEditable);
                    passField.setEnabled(connectionFieldsEditable);

                    configureConnectionButton.setEnabled(hasConnection
                            && !((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem()))
                                    .isEnvironmentMode());
                    // The connection-properties button is the counterpart of the configure button:
                    // usable only when no named connection is chosen.
                    reconfigureConnPropertiesButton.setEnabled(!hasConnection);

                    // Selection changes alter the connection name and the step's settings, so the
                    // query buttons and the test and submit buttons are re-evaluated.
                    updateQueryButtons();
                    testConnectionButton.setEnabled(enableTestConnection());
                    submitButton.setEnabled(enableSubmit());
                }

            });
            createSimpleJdbcConfigForm();

            // Overriding of needed properties
            passField.setVisible(true);

            // Replaces the base class's action on the reconfigure button with one that runs
            // DatabaseConnectionWizard on the raw settings.
            reconfigureConnPropertiesButton.setAction(new ConfigureConnectionPropertiesAction());
            reconfigureConnPropertiesButton.setVisible(true);
            reconfigureConnPropertiesButton.setEnabled(super.enableTestConnection());

            // The replacement test action tests the named connection when one is selected and the
            // step's own settings otherwise.
            testConnectionButton.setAction(new TestProConnectionAction());

            addStoreProcedureChangeListener();
            addDriverDocumentListener();
            addConnStrDocumentListener();
            configForm.addSpace(5);
            configForm.setDefaultTextFieldColumns(50);
            if (enableTestConnection()) {
                testConnectionButton.setEnabled(true);
            } else {
                testConnectionButton.setEnabled(false);
            }

            // Both buttons are appended here; updateQueryButtons below hides one of them.
            createQueryButton = configForm.appendButton("Create Query",
                    "Configure connection and create query using a wizard");

            buildQueryButton = configForm.appendButton("Build Query", "Build Query");

            // hasConnection is set from whether a name exists, not from whether the container
            // lookup above found a connection.
            if (!StringUtils.isNullOrEmpty(environmentConnectionName)) {
                connectionComboBox.setSelectedItem(environmentConnectionName);
                hasConnection = true;
            } else {
                connectionComboBox.setSelectedItem("<None>");
                hasConnection = false;
            }

            updateQueryButtons();

            // Fields are locked when a connection is selected and editable otherwise, and this
            // state is remembered for setEnabled.
            connectionFieldsEditable = !hasConnection;
            driverTextField.setEnabled(connectionFieldsEditable);
            connStrTextField.setEnabled(connectionFieldsEditable);
            passField.setEnabled(connectionFieldsEditable);

            configureConnectionButton.setEnabled(hasConnection
                    && !((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).isEnvironmentMode());
            reconfigureConnPropertiesButton.setEnabled(!hasConnection);

            configForm.getPanel().setPreferredSize(new Dimension(300, 300));

            panel.add(configForm.getPanel());
        }

        configPanel.add(panel, BorderLayout.CENTER);

        propertiesTableComponent = buildProperties();

        // Properties table goes on top and configuration below, with the divider placed 120 pixels
        // down.
        JSplitPane splitPane = UISupport.createVerticalSplit(propertiesTableComponent, configPanel);
        splitPane.setDividerLocation(120);
        splitPane.setPreferredSize(new Dimension(330, 600));
        JScrollPane propertiesScroll = new JScrollPane(splitPane);
        return propertiesScroll;
    }

    /**
     * Removes the listeners added in buildRequestConfigPanel; the container listener is removed
     * from the current container, which reloadConnectionNames may have swapped.
     */
    @Override
    public boolean onClose(boolean canCancel) {
        connectionContainer.removeDataConnectionContainerListener(containerListener);
        ModelSupport.getModelItemProject(getModelItem()).removeProjectListener(projectListener);

        return super.onClose(canCancel);
    }

    /**
     * Writes the checkbox state to the step and refreshes the query buttons; switching the flag on
     * also opens the connection wizard with storedProcedureChanged set to true.
     */
    @Override
    protected void addStoreProcedureChangeListener() {
        isStoredProcedureCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                jdbcRequestTestStep.setStoredProcedure(isStoredProcedureCheckBox.isSelected());
                updateQueryButtons();
                if (jdbcRequestTestStep.isStoredProcedure()) {
                    runConnectionWizard(true);
                }
            }
        });
    }

    /**
     * Each driver edit is written to the step immediately and the test, submit and query buttons
     * are re-evaluated against the new value.
     */
    @Override
    protected void addDriverDocumentListener() {
        driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                jdbcRequestTestStep.setDriver(configForm.getComponentValue("Driver"));
                testConnectionButton.setEnabled(enableTestConnection());
                submitButton.setEnabled(enableSubmit());
                updateQueryButtons();
            }
        });
    }

    /**
     * Same pattern as the driver listener, for the connection string field.
     */
    @Override
    protected void addConnStrDocumentListener() {
        connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                jdbcRequestTestStep.setConnectionString(configForm.getComponentValue("Connection String"));
                testConnectionButton.setEnabled(enableTestConnection());
                submitButton.setEnabled(enableSubmit());
                updateQueryButtons();
            }
        });
    }

    /**
     * Same pattern as the driver listener, for the password field.
     */
    @Override
    protected void addPasswordDocumentListener() {
        passField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                jdbcRequestTestStep.setPassword(configForm.getComponentValue("Password"));
                testConnectionButton.setEnabled(enableTestConnection());
                submitButton.setEnabled(enableSubmit());
                updateQueryButtons();
            }
        });
    }

    /**
     * Three cases: a connection name is set; no name but complete driver settings; no name and
     * incomplete settings. Stored procedures always get Create Query with the connection-and-query
     * wizard, while plain queries get Build Query, which in the third case also asks for driver
     * and connection string.
     */
    final void updateQueryButtons() {
        if (!StringUtils.isNullOrEmpty(environmentConnectionName) && !"<None>".equals(environmentConnectionName)) {

            if (jdbcRequestTestStep.isStoredProcedure()) {
                buildQueryButton.setVisible(false);
                createQueryButton.setVisible(true);
                createQueryButton.setAction(new ConnectionAndQueryWizardAction());
            } else {
                createQueryButton.setVisible(false);
                buildQueryButton.setVisible(true);
                buildQueryButton.setAction(new BuildQueryWizardAction());
            }
        } else {
            // Settings count as complete when driver and connection string are non-empty and, if
            // isNeededPassword reports that the connection string needs one, the password is
            // non-empty.
            if (!StringUtils.isNullOrEmpty(jdbcRequestTestStep.getDriver())
                    && !StringUtils.isNullOrEmpty(jdbcRequestTestStep.getConnectionString())
                    && !(JdbcRequestTestStep.isNeededPassword(jdbcRequestTestStep.getConnectionString()) && StringUtils
                    .isNullOrEmpty(jdbcRequestTestStep.getPassword()))) {

                if (jdbcRequestTestStep.isStoredProcedure()) {
                    buildQueryButton.setVisible(false);
                    createQueryButton.setVisible(true);
                    createQueryButton.setAction(new ConnectionAndQueryWizardAction());
                } else {
                    createQueryButton.setVisible(false);
                    buildQueryButton.setVisible(true);
                    buildQueryButton.setAction(new BuildQueryWizardAction());
                }
            } else {
                if (jdbcRequestTestStep.isStoredProcedure()) {
                    buildQueryButton.setVisible(false);
                    createQueryButton.setVisible(true);
                    createQueryButton.setAction(new ConnectionAndQueryWizardAction());
                } else {
                    createQueryButton.setVisible(false);
                    buildQueryButton.setVisible(true);
                    buildQueryButton.setAction(new DriverConnStringAndQueryWizardAction());
                }
            }
        }
    }

    /**
     * True when the base check passes or a connection name exists; for example an empty driver
     * with a non-empty environmentConnectionName still enables the test button.
     */
    @Override
    protected boolean enableTestConnection() {
        if (!super.enableTestConnection()) {
            if (StringUtils.isNullOrEmpty(environmentConnectionName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the base check passes, or when both a connection name and a query text are
     * present.
     */
    @Override
    protected boolean enableSubmit() {
        if (!super.enableSubmit()) {
            if (StringUtils.isNullOrEmpty(environmentConnectionName) || StringUtils.isNullOrEmpty(jdbcRequestTestStep.getQuery())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Remembers the selected name without its environment part, repopulates the combo box from the
     * current container, then reselects that name rebuilt for the active environment.
     */
    final void reloadConnectionNames() {
        loadingConnections = true;
        DefaultDatabaseConnectionContainer newContainer = getConnectionContainer();
        // Container identity is checked because switching environment mode or environment can
        // yield a different container, whose events the listener must follow.
        if (newContainer != connectionContainer) {
            connectionContainer.removeDataConnectionContainerListener(containerListener);
            connectionContainer = newContainer;
            connectionContainer.addDataConnectionContainerListener(containerListener);
        }
        String[] connNames = connectionContainer.getDatabaseConnectionsNames(
                ((WsdlProject) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironment());
        String dbConnName = (String) connectionComboBox.getSelectedItem();

        dbConnName = DefaultDatabaseConnectionContainer.removeEnvironmentFromDatabaseName(dbConnName);

        connectionComboBox.removeAllItems();
        for (String connName : connNames) {
            connectionComboBox.addItem(connName);
        }

        if (!StringUtils.isNullOrEmpty(dbConnName)) {
            connectionComboBox.setSelectedItem(DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(
                    dbConnName,
                    ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironmentName()));
        }
        loadingConnections = false;
    }

    /**
     * Stores the plain connection name on the step, the value initConfig and the environment
     * listener later combine with the environment name.
     */
    private void setDbConnectionName(String dbConnectionName) {
        ((ProJdbcRequestTestStep) getModelItem()).setDbConnectionName(dbConnectionName);
    }

    /**
     * Enabling restores the three fields to connectionFieldsEditable rather than true, so they
     * stay locked while a named connection is selected.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        connectionComboBox.setEnabled(enabled);
        if (enabled) {
            driverTextField.setEnabled(connectionFieldsEditable);
            connStrTextField.setEnabled(connectionFieldsEditable);
            passField.setEnabled(connectionFieldsEditable);
        } else {
            driverTextField.setEnabled(enabled);
            connStrTextField.setEnabled(enabled);
            passField.setEnabled(enabled);
        }

        buildQueryButton.setEnabled(enabled);
        createQueryButton.setEnabled(enabled);
    }

    /**
     * With a connection the wizard gets the container and environment connection name; otherwise
     * it gets the step's driver, connection string and password. The current query text and
     * property rows are passed in, and the wizard's query and prepared properties replace them
     * after configureBuilderQuery returns.
     */
    public void doQueryBuilder(boolean storedProcedureChanged) {
        if (hasConnection) {
            queryWizard = new DBConnectionAndQueryWizard(getConnectionContainer(), "DataSource Select query",
                    jdbcRequestTestStep, getJdbcRequestTestStep().getModelItem(), environmentConnectionName,
                    jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(), storedProcedureChanged,
                    convertPropertiesHolderToMap(propertyHolderTable), true);
        } else {
            queryWizard = new DBConnectionAndQueryWizard("DataSource Select query", jdbcRequestTestStep,
                    getJdbcRequestTestStep().getModelItem(), jdbcRequestTestStep.getDriver(),
                    jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword(),
                    jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(), storedProcedureChanged,
                    convertPropertiesHolderToMap(propertyHolderTable), true);
        }
        queryWizard.configureBuilderQuery();
        setQuery(queryWizard.getQuery());
        setPropertyHolderTable(queryWizard.getPreparedProperties());
        queryWizard.release();
        queryWizard = null;
    }

    /**
     * Unlike doQueryBuilder, the wizard gets null instead of the step. On success it either
     * reselects the chosen connection or copies the entered settings into step and fields;
     * properties, query and the stored-procedure flag are taken from the wizard whatever its
     * result.
     */
    private void runConnectionWizard(boolean storedProcedureChanged) {
        if (hasConnection) {
            queryWizard = new DBConnectionAndQueryWizard(getConnectionContainer(), "DataSource Select query", null,
                    getJdbcRequestTestStep().getModelItem(), environmentConnectionName,
                    jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(), storedProcedureChanged,
                    convertPropertiesHolderToMap(propertyHolderTable), true);
            if (queryWizard.configureConnectionAndQuery()) {
                reloadConnectionNames();
                // Selecting the wizard's connection name runs the combo item listener, which loads
                // that connection into the step and locks the fields.
                connectionComboBox.setSelectedItem(queryWizard.getSelectedDbConnName());
            }
        } else {
            queryWizard = new DBConnectionAndQueryWizard("DataSource Select query", null, getJdbcRequestTestStep()
                    .getModelItem(), jdbcRequestTestStep.getDriver(), jdbcRequestTestStep.getConnectionString(),
                    jdbcRequestTestStep.getPassword(), jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(),
                    storedProcedureChanged, convertPropertiesHolderToMap(propertyHolderTable), true);
            if (queryWizard.configureDrvConStrAndQuery()) {
                jdbcRequestTestStep.setDriver(queryWizard.getDriver());
                driverTextField.setText(queryWizard.getDriver());
                jdbcRequestTestStep.setConnectionString(queryWizard.getConnectionString());
                connStrTextField.setText(queryWizard.getConnectionString());
                jdbcRequestTestStep.setPassword(queryWizard.getPassword());
                passField.setText(queryWizard.getPassword());
            }
        }
        setPropertyHolderTable(queryWizard.getPreparedProperties());
        setQuery(queryWizard.getQuery());
        isStoredProcedureCheckBox.setSelected(queryWizard.isStoredProcedure());

        queryWizard.release();
        queryWizard = null;
    }

    /**
     * Column 0 is read as the property name and column 1 as its value; rows ("id","5") and
     * ("name","x") give the map {id=5, name=x}.
     */
    public StringToStringMap convertPropertiesHolderToMap(PropertyHolderTable propertyHolderTable) {
        StringToStringMap stringToStringMap = new StringToStringMap();
        for (int i = 0; i < propertyHolderTable.getPropertiesTable().getRowCount(); i++) {

            stringToStringMap.put((String) propertyHolderTable.getPropertiesTable().getValueAt(i, 0),
                    (String) propertyHolderTable.getPropertiesTable().getValueAt(i, 1));
        }
        return stringToStringMap;
    }

    /**
     * In environment mode connections belong to the active environment; otherwise the
     * project-level container is used.
     */
    private DefaultDatabaseConnectionContainer getConnectionContainer() {
        WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem());
        DefaultDatabaseConnectionContainer connectionContainer;
        if (project.isEnvironmentMode()) {
            EnvironmentImpl environment = (EnvironmentImpl) project.getActiveEnvironment();
            connectionContainer = environment.getDatabaseConnectionContainer();
        } else {
            connectionContainer = project.getDatabaseConnectionContainer();
        }

        return connectionContainer;
    }

    /**
     * On success the new connection's name becomes both environmentConnectionName and the step's
     * stored name unchanged, and its settings fill the fields; a null result clears the stored
     * name and selects the none entry.
     */
    private void createNewConnection() {
        databaseConnection = connectionContainer.createNewConnection();
        if (databaseConnection != null) {
            connectionComboBox.addItem(databaseConnection.getName());
            connectionComboBox.setSelectedItem(databaseConnection.getName());
            environmentConnectionName = databaseConnection.getName();
            driverTextField.setText(databaseConnection.getDriver());
            connStrTextField.setText(databaseConnection.getConnectionString());
            passField.setText(databaseConnection.getPassword());
            hasConnection = true;
            setDbConnectionName(environmentConnectionName);
        } else {
            hasConnection = false;
            setDbConnectionName(null);
            connectionComboBox.setSelectedItem("<None>");
        }
    }

    /**
     * Updates to the selected connection refresh the three fields, whose document listeners then
     * write the new values to the step; a removal of that connection triggers a reload of the
     * names.
     */
    private final class InternalDBConnectionContainerListener implements DBConnectionContainerListener {
        @Override
        public final void databaseConnectionUpdated(DatabaseConnection conn) {
            if (conn == databaseConnection) {
                if (databaseConnection != null) {

                    String driver = databaseConnection.getDriver();
                    String url = databaseConnection.getConnectionString();
                    String password = databaseConnection.getPassword();

                    driverTextField.setText(driver);
                    connStrTextField.setText(url);
                    passField.setText(password);
                }
            }
        }

        @Override
        public final void databaseConnectionAdded(DatabaseConnection conn) {
        }

        @Override
        public final void databaseConnectionRemoved(DatabaseConnection conn) {
            if (conn == databaseConnection) {
                reloadConnectionNames();
            }
        }
    }

    /**
     * Starts disabled; edits the raw driver, connection string and password through a wizard, puts
     * the results into the fields, then offers to rebuild the query with storedProcedureChanged
     * set to true.
     */
    private class ConfigureConnectionPropertiesAction extends AbstractAction {
        public ConfigureConnectionPropertiesAction() {
            super("Configure");
            putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(SHORT_DESCRIPTION, "Configure Database Connection Properties");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            connectionWizard = new DatabaseConnectionWizard(jdbcRequestTestStep.getModelItem(),
                    jdbcRequestTestStep.getDriver(), jdbcRequestTestStep.getConnectionString(),
                    jdbcRequestTestStep.getPassword());

            connectionWizard.configure();
            driverTextField.setText(connectionWizard.getDriver());
            connStrTextField.setText(connectionWizard.getConnectionString());
            passField.setText(connectionWizard.getPassword());
            if (UISupport.confirm("Connection has changed, build Query?", "New Connection")) {
                if (jdbcRequestTestStep.isStoredProcedure()) {
                    runConnectionWizard(true);
                } else {
                    doQueryBuilder(true);
                }
            }
        }
    }

    /**
     * Starts disabled; reconfigures the currently selected connection through its container, then
     * offers the same query rebuild as the connection-properties action.
     */
    private class ConfigureDataConnectionAction extends AbstractAction {
        public ConfigureDataConnectionAction() {
            super("Configure");
            putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            connectionContainer.configureDatabaseConnection(databaseConnection);
            if (UISupport.confirm("Connection has changed, build Query?", "New Connection")) {
                if (jdbcRequestTestStep.isStoredProcedure()) {
                    runConnectionWizard(true);
                } else {
                    doQueryBuilder(true);
                }
            }
        }
    }

    /**
     * Opens a JDBC connection with property expansion in the model item's context, closes it when
     * one is returned and reports success; any exception is shown as an error message.
     */
    public class TestProConnectionAction extends TestConnectionAction {

        public TestProConnectionAction() {
            super();
            putValue(SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
            putValue(SHORT_DESCRIPTION, "Test the current Connection");
            setEnabled(false);

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                PropertyExpansionContext expContext = new DefaultPropertyExpansionContext(getModelItem());

                if (hasConnection) {
                    Connection connection = JdbcUtils.initConnection(expContext, databaseConnection.getDriver(),
                            databaseConnection.getConnectionString(), databaseConnection.getPassword());
                    if (connection != null) {
                        connection.close();
                    }
                    UISupport.showInfoMessage("The Connection Successfully Tested");
                } else {
                    Connection connection = JdbcUtils.initConnection(expContext, jdbcRequestTestStep.getDriver(),
                            jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword());
                    if (connection != null) {
                        connection.close();
                    }
                    UISupport.showInfoMessage("The Connection Successfully Tested");
                }
            } catch (Exception ex) {
                UISupport.showErrorMessage(ex.toString());
            }

        }
    }

    /**
     * Installed by updateQueryButtons when no connection name is set and the settings are
     * incomplete; on success it copies driver, connection string, password and query into step and
     * fields, and always reads the stored-procedure flag back.
     */
    public class DriverConnStringAndQueryWizardAction extends AbstractAction {
        public DriverConnStringAndQueryWizardAction() {
            super();
            putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(SHORT_DESCRIPTION, "Use a configuration wizard");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            queryWizard = new DBConnectionAndQueryWizard("DataSource Select query", null, jdbcRequestTestStep
                    .getModelItem(), jdbcRequestTestStep.getDriver(), jdbcRequestTestStep.getConnectionString(),
                    jdbcRequestTestStep.getPassword(), jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(),
                    false, convertPropertiesHolderToMap(propertyHolderTable), true);
            if (queryWizard.configureDrvConStrAndQuery()) {
                jdbcRequestTestStep.setDriver(queryWizard.getDriver());
                driverTextField.setText(queryWizard.getDriver());
                jdbcRequestTestStep.setConnectionString(queryWizard.getConnectionString());
                connStrTextField.setText(queryWizard.getConnectionString());
                jdbcRequestTestStep.setPassword(queryWizard.getPassword());
                passField.setText(queryWizard.getPassword());
                setQuery(queryWizard.getQuery());
            }
            isStoredProcedureCheckBox.setSelected(queryWizard.isStoredProcedure());

            queryWizard.release();
            queryWizard = null;
        }
    }

    /**
     * Runs the connection wizard without marking the stored-procedure flag as changed.
     */
    public class ConnectionAndQueryWizardAction extends AbstractAction {
        public ConnectionAndQueryWizardAction() {
            super();
            putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(SHORT_DESCRIPTION, "Use Plain Query Wizard");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            runConnectionWizard(false);
        }
    }

    /**
     * Runs the query builder without marking the stored-procedure flag as changed.
     */
    public class BuildQueryWizardAction extends AbstractAction {
        public BuildQueryWizardAction() {
            super();
            putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(SHORT_DESCRIPTION, "Build query");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doQueryBuilder(false);
        }
    }

}
