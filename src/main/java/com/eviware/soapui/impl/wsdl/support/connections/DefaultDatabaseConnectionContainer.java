/*
 * Holds the database connections of one model item, kept in step with the connection entries of
 * the container's XML config: the wrapper at each list index belongs to the config entry at the
 * same index, and the constructor, add and remove methods preserve that pairing. Registered
 * listeners hear of each add, removal and update. Names shown in the UI may carry an environment
 * suffix, which lookup and removal by name strip before matching. createNewConnection drives the
 * interactive path: prompt for a unique name, add the connection, mark it not yet configured, run
 * the wizard, and drop it if the wizard is cancelled with incomplete details.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.config.DatabaseConnectionContainerConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringList;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class DefaultDatabaseConnectionContainer implements DatabaseConnectionContainer {

    private final ModelItem modelItem;
    private final DatabaseConnectionContainerConfig config;
    /**
     * Index i here must match config entry i, since removal by index deletes from both.
     */
    private List<DatabaseConnection> connections;
    /**
     * A set, so adding the same listener twice has no extra effect; the order in which listeners
     * are notified is not fixed.
     */
    private Set<DBConnectionContainerListener> listeners;

    private static final Logger log = Logger.getLogger(DefaultDatabaseConnectionContainer.class);

    public DefaultDatabaseConnectionContainer(ModelItem modelItem, DatabaseConnectionContainerConfig config) {
        this.connections = new ArrayList<DatabaseConnection>();
        this.listeners = new HashSet<DBConnectionContainerListener>();

        this.modelItem = modelItem;
        this.config = config;

        // One wrapper per existing config entry, in the same order; no add events fire while
        // loading.
        for (DatabaseConnectionConfig connectionConfig : config.getDatabaseConnectionList()) {
            connections.add(new DatabaseConnection(modelItem, connectionConfig, this));
        }
    }

    @Override
    public DatabaseConnection addDatabaseConnection(String name) {
        // The config entry is appended first and the wrapper added at the same position; this
        // method does not check the name for duplicates, createNewConnection does.
        DatabaseConnection connection = new DatabaseConnection(modelItem, getConfig().addNewDatabaseConnection(), this);
        connection.setName(name);
        connections.add(connection);
        fireDatabaseConnectionAdded(connection);

        return connection;
    }

    @Override
    public DatabaseConnection addDatabaseConnection(XmlObject object) {
        DatabaseConnectionConfig config = getConfig().addNewDatabaseConnection();
        // The given XML is copied into the freshly appended entry, replacing its empty content.
        config.set(object);

        DatabaseConnection connection = new DatabaseConnection(modelItem, config, this);
        connections.add(connection);
        fireDatabaseConnectionAdded(connection);

        return connection;
    }

    protected void fireDatabaseConnectionAdded(DatabaseConnection connection) {
        // Listeners are called from an array snapshot, so one may add or remove listeners during
        // the callback without breaking the loop.
        for (DBConnectionContainerListener listener : listeners.toArray(new DBConnectionContainerListener[listeners.size()])) {
            listener.databaseConnectionAdded(connection);
        }
    }

    protected void fireDatabaseConnectionRemoved(DatabaseConnection connection) {
        for (DBConnectionContainerListener listener : listeners.toArray(new DBConnectionContainerListener[listeners.size()])) {
            listener.databaseConnectionRemoved(connection);
        }
    }

    protected void fireDatabaseConnectionUpdated(DatabaseConnection connection) {
        for (DBConnectionContainerListener listener : listeners.toArray(new DBConnectionContainerListener[listeners.size()])) {
            listener.databaseConnectionUpdated(connection);
        }

        // The flag is cleared only after the listeners ran, so during their callbacks they still
        // see a newly created connection as not yet configured.
        if (connection.isProjectConnAndNotYetConfigured()) {
            connection.setProjectConnAndNotYetConfigured(false);
        }

    }

    @Override
    public DatabaseConnection getDatabaseConnectionAt(int index) {
        return connections.get(index);
    }

    @Override
    public DatabaseConnection getDatabaseConnectionByName(String connectionName) {
        // strip off environment info if present
        String name = removeEnvironmentFromDatabaseName(connectionName);

        for (DatabaseConnection connection : connections) {
            // Exact, case-sensitive match; the first match wins and null means none.
            if (connection.getName().equals(name)) {
                return connection;
            }
        }
        return null;
    }

    @Override
    public int getDatabaseConnectionCount() {
        return connections.size();
    }

    @Override
    public List<DatabaseConnection> getDatabaseConnectionList() {
        // A copy, so callers cannot change the internal list; the connection objects themselves
        // are shared.
        return new ArrayList<DatabaseConnection>(connections);
    }

    @Override
    public ModelItem getModelItem() {
        return modelItem;
    }

    public static final String CREATE_NEW_CONNECTION = "<Create New>";

    @Override
    public String[] getDatabaseConnectionsNames(Environment environment) {
        StringList databaseNames = new StringList();

        databaseNames.add(DatabaseConnection.NULL_CONNECTION);
        // add "create New" only for default configuration, not environment
        if (environment == DefaultEnvironment.getInstance()) {
            databaseNames.add(CREATE_NEW_CONNECTION);
        }

        for (DatabaseConnection connection : getDatabaseConnectionList()) {
            // Each name gets the environment suffix, for example "Db" in environment "Prod"
            // becomes "Db( Prod )".
            databaseNames.add(createEnvironmentDatabaseName(connection.getName(), environment.getName()));
        }

        // The special labels are sorted along with the names rather than pinned to the top, so a
        // name starting with a character ordered before "<", such as a digit, is listed above
        // them.
        Collections.sort(databaseNames);
        return databaseNames.toStringArray();
    }

    @Override
    public void importConfig(DatabaseConnectionContainer container) {

    }

    @Override
    public void removeDatabaseConnectionAt(int index) {
        // Both the wrapper and the config entry at the same index are removed so the two lists
        // stay aligned; listeners are notified before the config entry goes.
        fireDatabaseConnectionRemoved(connections.remove(index));
        getConfig().removeDatabaseConnection(index);
    }

    @Override
    public void removeDatabaseConnectionByName(String connectionName) {
        // strip off environment info if present
        String name = removeEnvironmentFromDatabaseName(connectionName);

        // Stays -1 when no name matches, in which case nothing is removed; with several matches
        // the last one found wins.
        int index = -1;
        for (DatabaseConnection connection : getDatabaseConnectionList()) {
            if (connection.getName().equals(name)) {
                // indexOf falls back to identity here because DatabaseConnection does not override
                // equals, so it finds this exact object.
                index = getDatabaseConnectionList().indexOf(connection);
            }
        }
        if (index >= 0) {
            fireDatabaseConnectionRemoved(connections.remove(index));
            getConfig().removeDatabaseConnection(index);
        }
    }

    @Override
    public void configureDatabaseConnectionAt(int index) {
        DatabaseConnection connection = connections.get(index);
        connection.configureConnectionDetalis();
        // A connection left without a driver or connection string after the wizard is removed with
        // a removed event and no update event; a complete one gets an update event.
        if (StringUtils.isNullOrEmpty(connection.getDriver()) || StringUtils.isNullOrEmpty(connection.getConnectionString())) {
            this.removeDatabaseConnectionAt(index);
            this.connections.remove(connection);

        } else {
            fireDatabaseConnectionUpdated(connection);
        }

    }

    @Override
    public boolean configureDatabaseConnection(DatabaseConnection connection) {
        connection.configureConnectionDetalis();

        // The update event fires before the cancel check, so listeners see an update even for a
        // connection that is removed right after; it also clears the not-yet-configured flag.
        fireDatabaseConnectionUpdated(connection);

        // Returns false exactly when the connection was dropped, which createNewConnection turns
        // into a null result.
        if (connection.isCreateNewWizardCanceled()) {
            this.removeDatabaseConnectionAt(getDatabaseConnectionList().indexOf(connection));
            this.connections.remove(connection);

            return false;
        }

        return true;

    }

    @Override
    public void testDatabaseConnectionAt(ModelItem modelItem, int index) {
        testDatabaseConnection(modelItem, connections.get(index));
    }

    @Override
    public void testDatabaseConnection(ModelItem modelItem, DatabaseConnection connection) {
        // A null connection shows an error dialog instead of attempting a test.
        if (connection != null) {
            testDatabaseConnection(modelItem, connection.getDriver(), connection.getConnectionString(), connection.getPassword());
        } else {
            UISupport.showErrorMessage("No connection ! ");
        }
    }

    @Override
    public void testDatabaseConnection(ModelItem modelItem, String driver, String connectionString, String password) {
        // The connection is opened and closed straight away only to prove it can be made; the
        // result is shown in a dialog. A SoapUIException is logged and shown, while an
        // SQLException is only shown.
        DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(modelItem);

        try {
            Connection jdbcConnection = JdbcUtils.initConnection(context, driver, connectionString, password);
            jdbcConnection.close();
            UISupport.showInfoMessage("The Connection Successfully Tested");
        } catch (SoapUIException uie) {
            SoapUI.logError(uie);
            UISupport.showErrorMessage(uie.getMessage());
        } catch (SQLException sqle) {
            UISupport.showErrorMessage("Can't get the Connection for specified properties; " + sqle.toString());
        }
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        PropertyExpansionsResult result = new PropertyExpansionsResult(getModelItem(), this);

        // Collects every connection's expansions, in list order.
        for (DatabaseConnection connection : connections) {
            result.addAll(connection.getPropertyExpansions());
        }

        return result.toArray();
    }

    public DatabaseConnectionContainerConfig getConfig() {
        return config;
    }

    @Override
    public void addDataConnectionContainerListener(DBConnectionContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDataConnectionContainerListener(DBConnectionContainerListener listener) {
        listeners.remove(listener);
    }

    public DatabaseConnection createNewConnection() {
        DatabaseConnection connection = null;
        String name = UISupport.prompt("Specify unique name for JDBC connection", "New JDBC Connection", "");
        // The name must have content and not match an existing connection after environment
        // stripping. A taken name shows an error; an empty or cancelled prompt returns null
        // without a message.
        if (StringUtils.hasContent(name) && getDatabaseConnectionByName(name) == null) {
            connection = addDatabaseConnection(name);
            // Set before configuring so listeners of the update event can tell a brand-new
            // connection; configureDatabaseConnection's update clears it again.
            connection.setProjectConnAndNotYetConfigured(true);
            if (!configureDatabaseConnection(connection)) {
                connection = null;
            }
        } else if (!StringUtils.isNullOrEmpty(name)) {
            UISupport.showErrorMessage("Jdbc connection [ " + name + " ] already exists...");
        }

        return connection;
    }

    /**
     * Creates the environment database name (for display in the combo box in the ui-display )
     *
     * @param databaseName    Name of the database
     * @param environmentName Name of the environment
     * @return Returns the databaseName if this is one of the special values ("<None>" or "<Create New>") else returns the databasename + env-name in parentheses
     */
    public static String createEnvironmentDatabaseName(String databaseName, String environmentName) {
        // Null and the two special labels pass through unchanged, for example "<None>" stays
        // "<None>".
        if ((databaseName == null) || CREATE_NEW_CONNECTION.equals(databaseName) || DatabaseConnection.NULL_CONNECTION.equals(databaseName)) {
            return databaseName;
        } else {
            // The "(" directly follows the name and the spaces sit inside the parentheses, so
            // removeEnvironmentFromDatabaseName cuts "Db( Prod )" back to exactly "Db".
            return databaseName + "( " + environmentName + " )";
        }
    }

    /**
     * Removes the environment from the database name (if present)
     *
     * @param databaseName The name of the database including environmentname
     * @return Returns a string from index 0 to the first occurrence of "("
     */
    public static String removeEnvironmentFromDatabaseName(String databaseName) {
        // Requires a "(" at index 1 or later: "Db( Prod )" has it at 2 and yields "Db", while
        // "(x)" or a name without "(" is returned unchanged. A connection whose own name contains
        // "(" is also cut at that point.
        if (databaseName != null && databaseName.indexOf("(") - 1 >= 0) {
            return databaseName.substring(0, databaseName.indexOf("("));
        } else {
            return databaseName;
        }
    }
}
