/*
 * Keeps the project's JDBC connections as a list of DatabaseConnection wrappers that mirrors,
 * position for position, the connection elements stored in a DatabaseConnectionContainerConfig.
 * Adding or removing a connection changes both the list and the config, then notifies the
 * registered listeners. Names are shown per environment as "name( env )", and every lookup by name
 * strips that suffix again before comparing. Other helpers test a connection over JDBC and collect
 * property expansions from all connections. Index-based removal depends on the list and the config
 * staying in the same order.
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
    private static final Logger log = Logger.getLogger(DefaultDatabaseConnectionContainer.class);
    private final ModelItem modelItem;
    private final DatabaseConnectionContainerConfig containerConfig;
    /**
     * Entry i here wraps element i of containerConfig. Every add appends to both, and every
     * removal takes the same index from both, so the two stay aligned.
     */
    private List<DatabaseConnection> connections = new ArrayList<DatabaseConnection>();
    /**
     * Held as a set, so adding the same listener twice registers it once and the notification
     * order is not fixed.
     */
    private Set<DBConnectionContainerListener> listeners = new HashSet<DBConnectionContainerListener>();
    /**
     * Offered in the names list only for the default environment. createEnvironmentDatabaseName
     * returns it without an environment suffix.
     */
    public static final String CREATE_NEW_CONNECTION = "<Create New>";

    public DefaultDatabaseConnectionContainer(ModelItem modelItem, DatabaseConnectionContainerConfig config) {
        this.modelItem = modelItem;
        this.containerConfig = config;
        // Wraps the stored configs in their stored order, which sets up the alignment that
        // index-based removal relies on.
        List<DatabaseConnectionConfig> connectionsList = config.getDatabaseConnectionList();
        for (DatabaseConnectionConfig connectionConfig : connectionsList) {
            DatabaseConnection connection = new DatabaseConnection(modelItem, connectionConfig, this);
            connections.add(connection);
        }
    }

    @Override
    public DatabaseConnection addDatabaseConnection(String name) {
        // Appends a new empty config element and wraps it. No uniqueness check is made here, so
        // callers test the name with getDatabaseConnectionByName first.
        DatabaseConnection connection = new DatabaseConnection(modelItem, getConfig().addNewDatabaseConnection(), this);
        connection.setName(name);
        connections.add(connection);
        fireDatabaseConnectionAdded(connection);

        return connection;
    }

    @Override
    public DatabaseConnection addDatabaseConnection(XmlObject xmlObject) {
        DatabaseConnectionConfig newDBConnectionConfig = getConfig().addNewDatabaseConnection();
        // XmlObject.set replaces the new element's content with that of xmlObject, so the name and
        // settings come from the given XML rather than from a parameter.
        newDBConnectionConfig.set(xmlObject);
        DatabaseConnection connection = new DatabaseConnection(modelItem, newDBConnectionConfig, this);
        connections.add(connection);
        fireDatabaseConnectionAdded(connection);
        return connection;
    }

    protected void fireDatabaseConnectionAdded(DatabaseConnection connection) {
        // Loops over an array copy, so a listener can add or remove listeners during the callback
        // without breaking the iteration.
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
        // The not-yet-configured flag is cleared only after the listeners have run, so they still
        // see it as true during this update.
        if (connection.isProjectConnAndNotYetConfigured()) {
            connection.setProjectConnAndNotYetConfigured(false);
        }
    }

    @Override
    public DatabaseConnection getDatabaseConnectionAt(int index) {
        return connections.get(index);
    }

    @Override
    public DatabaseConnection getDatabaseConnectionByName(String name) {
        // A display name such as "MyDb( Default )" becomes "MyDb" before the exact, case-sensitive
        // comparison. Returns null when no connection matches.
        name = removeEnvironmentFromDatabaseName(name);
        for (DatabaseConnection dataConnection : connections) {
            if (dataConnection.getName().equals(name)) {
                return dataConnection;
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
        // Returns a copy, so callers can change the returned list without touching the container.
        return new ArrayList<DatabaseConnection>(connections);
    }

    @Override
    public ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public String[] getDatabaseConnectionsNames(Environment environment) {
        StringList values = new StringList();
        values.add("<None>");
        // Compares by identity against the shared default environment instance.
        if (environment == DefaultEnvironment.getInstance()) {
            values.add(CREATE_NEW_CONNECTION);
        }
        List<DatabaseConnection> connectionList = getDatabaseConnectionList();
        for (DatabaseConnection connection : connectionList) {
            // Each entry gets the environment suffix, e.g. "MyDb" in environment "Default" becomes
            // "MyDb( Default )".
            values.add(createEnvironmentDatabaseName(connection.getName(), environment.getName()));
        }
        // Sorts in natural String order, so "<None>" and "<Create New>" are ordered among the
        // connection names rather than kept first.
        Collections.sort(values);

        return values.toStringArray();
    }

    @Override
    public void importConfig(DatabaseConnectionContainer dataConnectionContainer) {

    }

    @Override
    public void removeDatabaseConnectionAt(int row) {
        // Removes the wrapper first, notifies listeners with it, then drops the config element at
        // the same index. A row out of range throws from connections.remove before anything
        // changes.
        fireDatabaseConnectionRemoved(connections.remove(row));
        getConfig().removeDatabaseConnection(row);
    }

    @Override
    public void removeDatabaseConnectionByName(String name) {
        name = removeEnvironmentFromDatabaseName(name);
        // If several connections share the name, the loop keeps the position of the last match.
        // With no match the index stays -1 and nothing is removed.
        int index = -1;
        for (DatabaseConnection connection : getDatabaseConnectionList()) {
            if (connection.getName().equals(name)) {
                index = getDatabaseConnectionList().indexOf(connection);
            }
        }
        if (index >= 0) {
            fireDatabaseConnectionRemoved(connections.remove(index));
            getConfig().removeDatabaseConnection(index);
        }
    }

    @Override
    public void configureDatabaseConnectionAt(int ix) {
        DatabaseConnection connection = connections.get(ix);
        connection.configureConnectionDetalis();
        // Listeners are notified after configuring; that notification also clears the
        // not-yet-configured flag.
        fireDatabaseConnectionUpdated(connection);
    }

    @Override
    public boolean configureDatabaseConnection(DatabaseConnection dataConnection) {
        dataConnection.configureConnectionDetalis();
        fireDatabaseConnectionUpdated(dataConnection);
        // Returns true in every case.
        return true;
    }

    @Override
    public void testDatabaseConnectionAt(ModelItem modelItem, int ix) {
        testDatabaseConnection(modelItem, connections.get(ix));
    }

    @Override
    public void testDatabaseConnection(ModelItem modelItem, DatabaseConnection connection) {
        if (connection != null) {
            // Delegates with the driver, connection string and password read from the connection.
            testDatabaseConnection(modelItem, connection.getDriver(), connection.getConnectionString(), connection.getPassword());
        } else {
            UISupport.showErrorMessage("No connection ! ");
        }
    }

    @Override
    public void testDatabaseConnection(ModelItem modelItem, String driver, String connectionString, String password) {
        DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(modelItem);
        try {
            // The raw values go to JdbcUtils.initConnection together with a context built from
            // modelItem. The connection is opened only to prove that it works and is closed at
            // once.
            Connection connection = JdbcUtils.initConnection(context, driver, connectionString, password);
            connection.close();
            UISupport.showInfoMessage("The Connection Successfully Tested");
        } catch (SoapUIException e) {
            // A SoapUIException is logged and its message shown. An SQLException below is only
            // shown, not logged.
            SoapUI.logError(e);
            UISupport.showErrorMessage(e.getMessage());
        } catch (SQLException e) {
            UISupport.showErrorMessage("Can't get the Connection for specified properties; " + e.toString());
        }
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Gathers the expansions of every connection into one result owned by this container.
        PropertyExpansionsResult result = new PropertyExpansionsResult(getModelItem(), this);
        for (DatabaseConnection connection : connections) {
            result.addAll(connection.getPropertyExpansions());
        }
        return result.toArray();
    }

    public DatabaseConnectionContainerConfig getConfig() {
        return containerConfig;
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
        DatabaseConnection newDatabaseConnection = null;
        String name = UISupport.prompt("Specify unique name for JDBC connection", "New JDBC Connection", "");
        // The name must have content and must not match an existing connection once any
        // environment suffix is stripped.
        if (StringUtils.hasContent(name) && getDatabaseConnectionByName(name) == null) {
            newDatabaseConnection = addDatabaseConnection(name);
            // Marks the new connection as not yet configured. fireDatabaseConnectionUpdated,
            // reached through configureDatabaseConnection, clears the flag again.
            newDatabaseConnection.setProjectConnAndNotYetConfigured(true);
            if (!configureDatabaseConnection(newDatabaseConnection)) {
                return null;
            }
        } else if (!StringUtils.isNullOrEmpty(name)) {
            UISupport.showErrorMessage("Jdbc connection [ " + name + " ] already exists...");
        }
        return newDatabaseConnection;
    }

    // Strips the "( environment )" suffix appended by createEnvironmentDatabaseName
    public static String removeEnvironmentFromDatabaseName(String name) {
        // Cuts only when "(" is at position 1 or later. A name with no "(", or one that starts
        // with "(", is returned unchanged, and any name is cut at its first "(".
        if (name != null && name.indexOf("(") - 1 >= 0) {
            return name.substring(0, name.indexOf("("));
        }
        return name;
    }

    public static String createEnvironmentDatabaseName(String databaseName, String environ) {
        // Null and the two sentinel entries stay unsuffixed, so they can still be matched as they
        // are.
        if (databaseName == null || CREATE_NEW_CONNECTION.equals(databaseName) || "<None>".equals(databaseName))
            return databaseName;
        // Example: "MyDb" and "QA" give "MyDb( QA )", which removeEnvironmentFromDatabaseName
        // turns back into "MyDb".
        return databaseName + "( " + environ + " )";
    }
}
