/*
 * Reads rows from a JDBC query or stored procedure and hands them out one at a time as
 * name-to-value maps. prepare opens the connection, either from a named project connection or from
 * the driver, connection string and password. load expands the query, binds each prepared property
 * by name and executes it. next walks the current result set and then any further results the
 * statement produces, and finish closes the connection and clears the statement and result set.
 * These steps share the connection, statement, resultSet, columnNames and lastResult fields, so
 * they must run in that order.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader.PreparedPropertiesHeadersInspector;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader.PreparedPropertiesHeadersInspectorFactory;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * DataSource implementation reading properties from a DB ResultSet
 */

public abstract class DBDataSource extends AbstractDataSource {
    protected static final String DRIVER_FIELD = "Driver";
    protected static final String CONNSTR_FIELD = "Connection String";
    protected static final String PASS_FIELD = "Password";
    public static final String QUERY_FIELD = "SQL Query";
    protected static final String STOREDPROCEDURE_FIELD = "Stored Procedure";
    protected static final String DATA_CONNECTION_FIELD = "Connection";

    protected static final String QUERY_ELEMENT = "query";
    protected static final String STOREDPROCEDURE_ELEMENT = "stored-procedure";

    protected static final String DRIVER_ELEMENT = "driver";
    protected static final String CONNSTR_ELEMENT = "connstr";
    protected static final String PASS_ELEMENT = "pass";
    protected JPanel panel;
    protected JComponent preparedPropertiesTable;

    protected String driver;
    protected String connectionString;

    protected String password;

    protected DatabaseConnection databaseConnection;

    protected String dbConnectionName;
    protected DefaultDatabaseConnectionContainer dbConnContainer;
    protected String query;
    protected SimpleForm form;

    protected Connection connection;

    protected RSyntaxTextArea queryArea;
    protected boolean storedProcedure;
    /**
     * Upper-case keys of the current result set, rebuilt for each new set; readRow checks
     * requested names against them.
     */
    protected Set<String> columnNames = new HashSet<String>();
    protected ResultSet resultSet;

    protected PreparedStatement statement;
    /**
     * The row map reused by readRow. Null means no row is left, which next returns and isExhausted
     * reports. getDatabaseConnection sets it to an empty map so a freshly loaded source is not
     * exhausted.
     */
    protected StringToStringMap lastResult;
    /**
     * Set to 1 after load when the first result is a result set and to 0 when it is an update
     * count, then raised by one for each later result set that has a row.
     */
    protected int resultSetCount;

    protected DBConnectionAndQueryWizard dbConnAndQueryWizard;

    private static final Logger log = Logger.getLogger(DBDataSource.class);
    protected JTextField driverTextField;
    protected JTextField connStrTextField;
    protected JButton testConnectionButton;
    protected JPasswordField passField;
    private PreparedPropertiesHeadersInspector preparedPropertiesInspector;

    public static final String TYPE = "DB";

    public DBDataSource() {
        this(TYPE, "Reads properties from a DB ResultSet");
    }

    public DBDataSource(String type, String descripton) {
        super(type, descripton);
    }

    public void load(TestCaseRunner runner, TestCaseRunContext runContext, List<String> names) {
        try {

            StringToStringMap preparedProperties = getDataSourceStep().getPreparedProperties();
            // The query is expanded against the run context on every load, so property references
            // resolve per run.
            String query = storedProcedure ? PropertyExpander.expandProperties(runContext, this.query) : PropertyExpander
                    .expandProperties(runContext, this.query);

            // Wraps only when the text has neither the {call prefix nor the closing brace. For
            // example, getUsers(:id) becomes {call getUsers(:id)}.
            if (storedProcedure && !query.startsWith("{call ") && !query.endsWith("}")) {
                query = "{call " + query + "}";
            }

            NamedParameterStatement statement = new NamedParameterStatement(connection, query);

            // Each prepared property value is expanded before being bound to the parameter with
            // the same name.
            for (String key : preparedProperties.keySet()) {
                String value = PropertyExpander.expandProperties(runContext, preparedProperties.get(key));
                statement.setString(key, value);
            }

            // The raw statement is kept because next and moveToNextResultSet keep pulling further
            // results from it.
            this.statement = statement.getStatement();
            this.statement.execute();

            // Under JDBC getResultSet is null when the first result is an update count; next then
            // skips ahead to the first result set that has rows.
            resultSet = this.statement.getResultSet();
            collectColumnNames();
            resultSetCount = resultSet == null ? 0 : 1;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void collectColumnNames() {
        try {
            // Cleared first so keys from an earlier result set cannot match rows of the next one.
            columnNames.clear();
            if (resultSet != null) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                // Stored procedure columns are keyed by their bare upper-case name.
                if (storedProcedure) {
                    for (int c = 0; c < metaData.getColumnCount(); c++) {
                        columnNames.add(metaData.getColumnName(c + 1).toUpperCase());
                    }
                } else {
                    for (int c = 0; c < metaData.getColumnCount(); c++) {
                        // Other queries use TABLE.COLUMN, dropping the prefix when the driver
                        // reports no table name. A label that differs from the name, as with an
                        // alias, replaces the whole key. Example: SELECT id AS uid FROM users
                        // gives UID, while SELECT id FROM users gives USERS.ID.
                        String key = "";
                        if (!StringUtils.isNullOrEmpty(metaData.getTableName(c + 1))) {
                            key += metaData.getTableName(c + 1).toUpperCase() + ".";
                        }
                        key += metaData.getColumnName(c + 1).toUpperCase();
                        if (!metaData.getColumnLabel(c + 1).equals(metaData.getColumnName(c + 1))) {
                            key = metaData.getColumnLabel(c + 1).toUpperCase();
                        }
                        columnNames.add(key);
                    }
                }

                log.info("Got " + columnNames.size() + " columns from resultset");
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public boolean isLoaded() {
        return resultSet != null || statement != null;
    }

    public void prepare(TestCaseRunner runner, TestCaseRunContext runContext, List<String> arg2) {
        getDatabaseConnection(runContext);
    }

    public boolean isExhausted() {
        // True only after load, once moveToNextResultSet has found no further row and left
        // lastResult null.
        return isLoaded() && lastResult == null;
    }

    public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext runContext, List<String> names) {
        try {
            // A null resultSet means the statement's current result is an update count, so move on
            // to later results.
            if (resultSet == null) {
                moveToNextResultSet(names);
            } else {
                try {
                    if (resultSet.next()) {
                        readRow(names);
                    } else {
                        moveToNextResultSet(names);
                    }
                } catch (SQLException e) {
                    SoapUI.log.warn(e);
                    moveToNextResultSet(names);
                }
            }

            // A copy is returned because readRow clears and refills lastResult in place on the
            // next call.
            return lastResult == null ? null : (StringToStringMap) lastResult.clone();
        } catch (Exception e) {
            SoapUI.logError(e);
            throw e;
        }
    }

    private void moveToNextResultSet(List<String> names) {
        try {
            // Starts as null so that running out of results leaves the source exhausted.
            lastResult = null;

            // JDBC reports the end of results only when getMoreResults is false and the update
            // count is -1, so update counts and empty result sets keep the loop going.
            // getMoreResults also closes the current result set. The first result set with a row
            // gets its columns collected and that row read, and then the loop stops.
            while (statement.getMoreResults() || statement.getUpdateCount() != -1) {
                resultSet = statement.getResultSet();

                if (resultSet != null) {
                    if (resultSet.next()) {
                        collectColumnNames();
                        readRow(names);
                        resultSetCount++;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void readRow(List<String> names) {
        try {
            if (lastResult == null)
                lastResult = new StringToStringMap();
            else
                lastResult.clear();

            // Every requested name gets an entry, null when no column matches. getString uses the
            // name as given, relying on JDBC's case-insensitive label lookup. Example: names [id,
            // email] against columns {USERS.ID} give id mapped to the ID value and email mapped to
            // null. With names null the map stays empty but non-null, so the row still counts.
            if (names != null) {
                for (String name : names) {
                    String value = hasColumn(name.toUpperCase()) ? resultSet.getString(name) : null;
                    lastResult.put(name, value);
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Matches the whole key or its column part after the table, so "ID" matches the key "USERS.ID".
     */
    private boolean hasColumn(String name) {
        for (String column : columnNames) {
            if (column.equals(name) || column.endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing resultSet and statement makes isLoaded false, so the next run loads again. If close fails, the
     * error is logged and the state is still reset.
     */
    public void finish(TestCaseRunner runner, TestCaseRunContext runContext) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                SoapUI.logError(e);
            }

            connection = null;
            resultSet = null;
            statement = null;
        }

        super.finish(runner, runContext);
    }

    public int getResultSetCount() {
        return resultSetCount;
    }

    public boolean isStoredProcedure() {
        return storedProcedure;
    }

    public void setStoredProcedure(boolean storedProcedure) {
        // With a form present, only the form field is set here. Without one, the field is set and
        // saved to config at once. The setters below follow the same pattern.
        if (form != null)
            form.setComponentValue(STOREDPROCEDURE_FIELD, Boolean.toString(storedProcedure));
        else {
            this.storedProcedure = storedProcedure;
            saveConfig();
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        if (form != null)
            form.setComponentValue(QUERY_FIELD, query);
        else {
            this.query = query;
            saveConfig();
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (form != null)
            form.setComponentValue(PASS_FIELD, password);
        else {
            this.password = password;
            saveConfig();
        }
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        if (form != null)
            form.setComponentValue(CONNSTR_FIELD, connectionString);
        else {
            this.connectionString = connectionString;
            saveConfig();
        }
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        if (form != null)
            form.setComponentValue(DRIVER_FIELD, driver);
        else {
            this.driver = driver;
            saveConfig();
        }
    }

    public String getDbConnectionName() {
        return dbConnectionName;
    }

    public void setDbConnectionName(String dbConnectionName) {
        if (form != null) {
            form.setComponentValue(DATA_CONNECTION_FIELD, dbConnectionName);
        } else {
            this.dbConnectionName = dbConnectionName;
            saveConfig();
        }
    }

    protected void getDatabaseConnection(PropertyExpansionContext context) {
        try {
        // A named connection takes precedence over the inline driver, connection string and
        // password. The project's connection container is looked up once and then cached.
        if (!StringUtils.isNullOrEmpty(dbConnectionName)) {
            if (dbConnContainer == null) {
                dbConnContainer = ((WsdlProjectPro) getTestCase().getTestSuite().getProject())
                        .getDatabaseConnectionContainer();
            }
            databaseConnection = dbConnContainer.getDatabaseConnectionByName(dbConnectionName);
            connection = JdbcUtils.initConnection(context, databaseConnection.getDriver(), databaseConnection
                    .getConnectionString(), databaseConnection.getPassword());
        } else {
            connection = JdbcUtils.initConnection(context, driver, connectionString, password);
        }
        } catch (SQLException e) {
            throw rethrow(e);
        }
        // A fresh empty map marks the source as not exhausted for the coming run.
        lastResult = new StringToStringMap();
    }

    @Override
    public void release() {
        // Goes through setQuery, so the cleared query reaches either the form or the saved config.
        setQuery(null);

        WsdlDataSourceTestStep step = getDataSourceStep();
        // Every property of the step is removed along with the query.
        for (String name : step.getPropertyNames()) {
            step.removeProperty(name);
        }

        if (preparedPropertiesInspector != null) {
            preparedPropertiesInspector.release();
        }
    }

    @Override
    public JComponent getPreparedProperties() {
        // Built on the first call and reused on later ones.
        if (preparedPropertiesInspector == null) {
            preparedPropertiesInspector = new PreparedPropertiesHeadersInspector(
                    new PreparedPropertiesHeadersInspectorFactory.PreparedPropertiesHeadersModel(getDataSourceStep()));
        }
        return preparedPropertiesInspector.getComponent();
    }

    // rethrows the throwable unchanged, without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(e) so the compiler treats the path as ending. The cast is
        // unchecked and erased, so the original throwable leaves unchanged, checked or not.
        throw (T) thrown;
    }
}
