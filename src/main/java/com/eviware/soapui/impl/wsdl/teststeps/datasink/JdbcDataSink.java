/*
 * Writes each row of data-sink values to a database through one prepared JDBC statement or
 * stored-procedure call. prepare opens the connection and prepares the property-expanded query
 * once per run, save binds the step's properties by position and executes the statement for every
 * row, and finish closes both. Driver, connection string, password, query and the stored-procedure
 * flag live in fields that load and save map to configuration. The lazily built form writes edits
 * straight back into those fields, and the setters route through the form once it exists, so three
 * nested actions can drive the wizards and connection test from the same state.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * DataSink to execute a JDBC statement
 */
public class JdbcDataSink extends AbstractDataSink {
    /**
     * Configuration element name under which load and save keep the password.
     */
    protected static final String PASS_ELEMENT = "pass";
    public static final String TYPE = "JDBC";
    private JPanel panel;
    private String driver;
    private String connectionString;
    private String password;
    private String query;
    private SimpleForm form;
    /**
     * connection and statement are set only between prepare and finish; save relies on statement
     * being non-null.
     */
    private Connection connection;
    private RSyntaxTextArea sqlArea;
    private PreparedStatement statement;
    private boolean storedProcedure;
    private JButton wizardButton;
    private JButton testConnectionButton;
    /**
     * Holds a query wizard only while an action is running it; each action releases it and sets
     * this back to null afterwards.
     */
    protected DBConnectionAndQueryWizard dbConnAndQueryWizard;
    private JCheckBox storedProcedureCheckBox;
    private JButton configureButton;
    private DatabaseConnectionWizard connectionWizard;

    public JdbcDataSink() {
        super(TYPE, "Processes properties with a JDBC statement");
    }

    /**
     * Closes the statement and then the connection in separate try blocks, so a failure closing
     * the statement is logged and the connection is still closed. This also covers a prepare that
     * opened the connection but failed before the statement existed. Both fields are nulled, so a
     * second call only reaches the base class's finish.
     */
    @Override
    public void finish(TestCaseRunner runner, TestCaseRunContext context) {
        if (connection != null) {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                SoapUI.logError(e);
            }

            try {
                connection.close();
            } catch (SQLException e) {
                SoapUI.logError(e);
            }

            statement = null;
            connection = null;
        }

        super.finish(runner, context);
    }

    /**
     * Builds the editor panel on the first call and returns the same instance afterwards. Each
     * field's listener copies the edited value into its field and saves the configuration, so the
     * fields and stored configuration follow the form while it exists.
     */
    @Override
    public JComponent getComponent() {
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            form = new SimpleForm();

            form.addSpace(5);
            form.setDefaultTextFieldColumns(50);

            final JTextField driverField = form.appendTextField("Driver", "JDBC Driver to use");
            // The stored text is set before the listener is attached, so showing it triggers no
            // save and does not touch testConnectionButton, which is only created further down.
            driverField.setText(driver);
            PropertyExpansionPopupListener.enable(driverField, getDataSinkStep());

            driverField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    driver = form.getComponentValue("Driver");
                    saveConfig();

                    // Test Connection is enabled only when JdbcUtils reports that neither driver
                    // nor connection string is missing; this check is repeated after every edit.
                    if (!JdbcUtils.missingConnSettings(driver, connectionString)) {
                        testConnectionButton.setEnabled(true);
                    } else {
                        testConnectionButton.setEnabled(false);
                    }

                }
            });

            final JTextField connectionStringField = form.appendTextField("Connection String",
                    "JDBC Driver Connection String");
            connectionStringField.setText(connectionString);
            PropertyExpansionPopupListener.enable(connectionStringField, getDataSinkStep());

            connectionStringField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    connectionString = form.getComponentValue("Connection String");
                    saveConfig();

                    if (!JdbcUtils.missingConnSettings(driver, connectionString)) {
                        testConnectionButton.setEnabled(true);
                    } else {
                        testConnectionButton.setEnabled(false);
                    }

                }
            });

            final JPasswordField passwordField = form.appendPasswordField("Password", "Connection string Password");
            passwordField.setText(password);

            passwordField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    password = form.getComponentValue("Password");
                    saveConfig();
                    // Editing the password re-runs the same check, which still looks only at
                    // driver and connection string.
                    if (!JdbcUtils.missingConnSettings(driver, connectionString)) {
                        testConnectionButton.setEnabled(true);
                    } else {
                        testConnectionButton.setEnabled(false);
                    }
                }
            });

            configureButton = new JButton();
            configureButton.setAction(new ConfigureConnectionPropertiesAction());
            form.addLeftComponent(configureButton);
            // The Configure action is created disabled, so the button is enabled explicitly after
            // the action is set.
            configureButton.setEnabled(true);
            configureButton.setVisible(true);

            testConnectionButton = form.appendButton("TestConnection", "Test selected database connection");
            testConnectionButton.setAction(new TestConnectionAction());

            // setAction copies the action's disabled state onto the button, so this enablement
            // check has to come after it.
            if (!JdbcUtils.missingConnSettings(driver, connectionString)) {
                testConnectionButton.setEnabled(true);
            } else {
                testConnectionButton.setEnabled(false);
            }

            sqlArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
            PropertyExpansionPopupListener.enable(sqlArea, getDataSinkStep());
            sqlArea.setText(query);

            JScrollPane sqlPane = new JScrollPane(sqlArea);
            sqlPane.setPreferredSize(new Dimension(400, 150));
            // The editor is registered under the label SQL Update, the same key setQuery writes to
            // once the form exists.
            form.append("SQL Update", sqlPane);

            sqlArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    query = sqlArea.getText();
                    saveConfig();
                }
            });

            storedProcedureCheckBox = form.appendCheckBox("Stored Procedure", "Select if this is a stored procedure",
                    storedProcedure);
            // Stores the checkbox state and saves on every change event, including when a wizard
            // sets the box through setSelected.
            storedProcedureCheckBox.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    storedProcedure = ((JCheckBox) e.getSource()).isSelected();
                    saveConfig();
                }
            });

            wizardButton = form.appendButton("Use a wizard",
                    "Configure driver/conn string and create query using a wizard");
            wizardButton.setAction(new DriverConnStringAndQueryWizardAction());

            panel.add(new JScrollPane(form.getPanel()));
        }

        return panel;
    }

    /**
     * Absent elements read as empty strings and a false stored-procedure flag; the keys match
     * those written by save.
     */
    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        driver = reader.readString("driver", "");
        connectionString = reader.readString("connstr", "");
        password = reader.readString(PASS_ELEMENT, "");
        query = reader.readString("query", "");
        storedProcedure = reader.readBoolean("stored-procedure", false);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add("driver", driver);
        builder.add("connstr", connectionString);
        builder.add(PASS_ELEMENT, password);
        builder.add("query", query);
        builder.add("stored-procedure", storedProcedure);
    }

    /**
     * Gathers expansions from the four text settings, each name matching a getter on this class;
     * the stored-procedure flag carries none.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "driver"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "connectionString"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "password"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "query"));

        return list.toArray(new PropertyExpansion[list.size()]);
    }

    public String getPassword() {
        return password;
    }

    /**
     * Once the form exists the value is written into the Password component only, leaving the
     * field update and save to that component's document listener; before then the field is set
     * and saved directly. The other three setters follow the same pattern.
     */
    public void setPassword(String password) {
        if (form != null) {
            form.setComponentValue("Password", password);
        } else {
            this.password = password;
            saveConfig();
        }
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        if (form != null) {
            form.setComponentValue("Connection String", connectionString);
        } else {
            this.connectionString = connectionString;
            saveConfig();
        }
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        if (form != null) {
            form.setComponentValue("Driver", driver);
        } else {
            this.driver = driver;
            saveConfig();
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        if (form != null) {
            form.setComponentValue("SQL Update", query);
        } else {
            this.query = query;
            saveConfig();
        }
    }

    /**
     * The query is expanded against the run context here, once, so expansions inside it stay fixed
     * for the whole run and row values reach the statement only as positional parameters. With
     * storedProcedure set, prepareCall is used so procedure-call syntax is accepted. Any failure,
     * checked or not, propagates unchanged through rethrow.
     */
    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context) {
        try {
            connection = JdbcUtils.initConnection(context, driver, connectionString, password);
            String statementQuery = PropertyExpander.expandProperties(context, query);
            statement = storedProcedure ? connection.prepareCall(statementQuery) : connection
                    .prepareStatement(statementQuery);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Binds parameters in the step's property order, every value as a string: with properties name
     * and age, parameter 1 gets the row's name and parameter 2 its age. clearParameters first
     * drops the previous row's bindings. Returns true after each execution; prepare must have run
     * so that statement is set.
     */
    @Override
    public boolean save(TestCaseRunner runner, TestCaseRunContext context, StringToStringMap values) {
        try {
            statement.clearParameters();
            String[] propertyNames = getDataSinkStep().getPropertyNames();
            for (int i = 0; i < propertyNames.length; i++) {
                statement.setString(i + 1, values.get(propertyNames[i]));
            }

            statement.execute();
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Clears the query through setQuery, then removes each property the step reports.
     */
    @Override
    public void release() {
        setQuery(null);

        WsdlDataSinkTestStep dataSink = getDataSinkStep();
        for (String name : dataSink.getPropertyNames()) {
            dataSink.removeProperty(name);
        }
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> currentDependencies) {

    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is; at call sites T is
        // inferred as an unchecked type, and the RuntimeException return type only lets callers
        // write throw rethrow(t).
        throw (T) thrown;
    }

    private class ConfigureConnectionPropertiesAction extends AbstractAction {

        private JdbcDataSink owner;

        public ConfigureConnectionPropertiesAction() {
            super("Configure");
            owner = JdbcDataSink.this;

            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(Action.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
            // Starts disabled; getComponent enables the Configure button separately.
            setEnabled(false);
        }

        /**
         * The connection wizard's driver, connection string and password are copied back through
         * the setters without a cancel check, and the query read before that is written back
         * afterwards. With no query yet, building one is offered only when the wizard was not
         * canceled; with a query present the offer is always made.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            final String originalQuery;

            connectionWizard = new DatabaseConnectionWizard(owner.getDataSinkStep().getModelItem(), owner.getDriver(),
                    owner.getConnectionString(), owner.getPassword());
            connectionWizard.configure();
            originalQuery = owner.query;

            owner.setDriver(connectionWizard.getDriver());
            owner.setConnectionString(connectionWizard.getConnectionString());
            owner.setPassword(connectionWizard.getPassword());

            owner.setQuery(originalQuery);

            if (StringUtils.isNullOrEmpty(originalQuery)) {
                if (!connectionWizard.isWizardCanceled()
                        && UISupport.confirm("Build Query?", "New Connection Properties")) {
                    // Seeded with the current settings and the editor's text; sqlArea exists
                    // because this action is only created in getComponent. On success all four
                    // values are copied back, while the stored-procedure checkbox takes the
                    // wizard's flag either way before the wizard is released.
                    dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSink Insert query",
                            owner.getDataSinkStep(), owner.getDataSinkStep().getModelItem(), driver, connectionString,
                            password, storedProcedure, sqlArea.getText(), false, null, false);
                    if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
                        owner.setDriver(dbConnAndQueryWizard.getDriver());
                        owner.setConnectionString(dbConnAndQueryWizard.getConnectionString());
                        owner.setPassword(dbConnAndQueryWizard.getPassword());
                        owner.setQuery(dbConnAndQueryWizard.getQuery());
                    }
                    storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
                    dbConnAndQueryWizard.release();
                    dbConnAndQueryWizard = null;
                }
            } else {
                // Same query-wizard sequence as above, offered here whether or not the connection
                // wizard was canceled.
                if (UISupport.confirm("Connection properties have changed, build Query?", "New Connection Properties")) {
                    dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSink Insert query",
                            owner.getDataSinkStep(), owner.getDataSinkStep().getModelItem(), driver, connectionString,
                            password, storedProcedure, sqlArea.getText(), false, null, false);
                    if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
                        owner.setDriver(dbConnAndQueryWizard.getDriver());
                        owner.setConnectionString(dbConnAndQueryWizard.getConnectionString());
                        owner.setPassword(dbConnAndQueryWizard.getPassword());
                        owner.setQuery(dbConnAndQueryWizard.getQuery());
                    }
                    storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
                    dbConnAndQueryWizard.release();
                    dbConnAndQueryWizard = null;
                }
            }

        }

    }

    public class TestConnectionAction extends AbstractAction {

        private JdbcDataSink owner;

        public TestConnectionAction() {
            super();
            owner = JdbcDataSink.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Test the current Connection");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultDatabaseConnectionContainer containter = ((WsdlProjectPro) owner.getTestCase().getTestSuite()
                    .getParent()).getDatabaseConnectionContainer();
            containter.testDatabaseConnection(owner.getDataSinkStep().getModelItem(), owner.driver, owner.connectionString,
                    owner.password);
        }

    }

    public class DriverConnStringAndQueryWizardAction extends AbstractAction {

        private JdbcDataSink owner;

        public DriverConnStringAndQueryWizardAction() {
            super();
            owner = JdbcDataSink.this;

            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
            putValue(Action.SHORT_DESCRIPTION, "Use a configuration wizard");

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Opens the query wizard only when driver and connection string are both present,
            // otherwise shows an error and changes nothing. The sequence then matches the
            // Configure action: copy back on success, always apply the stored-procedure flag,
            // release.
            if (!JdbcUtils.missingConnSettings(owner.driver, owner.connectionString)) {
                dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSink Insert query", owner.getDataSinkStep(),
                        owner.getDataSinkStep().getModelItem(), driver, connectionString, password, storedProcedure,
                        sqlArea.getText(), false, null, false);
                if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
                    owner.setDriver(dbConnAndQueryWizard.getDriver());
                    owner.setConnectionString(dbConnAndQueryWizard.getConnectionString());
                    owner.setPassword(dbConnAndQueryWizard.getPassword());
                    owner.setQuery(dbConnAndQueryWizard.getQuery());
                }
                storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
                dbConnAndQueryWizard.release();
                dbConnAndQueryWizard = null;
            } else {
                UISupport.showErrorMessage("Please supply connection settings!");
            }
        }

    }

}
