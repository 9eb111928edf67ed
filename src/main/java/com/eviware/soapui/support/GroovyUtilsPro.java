/*
 * Extends the Groovy script helpers with database access: a named connection is looked up in the
 * project's connection container, either the active environment's or the project's own, and turned
 * into a Groovy Sql object or a plain JDBC Connection. Both public methods first store the
 * context's project in a field that getConnectionContainer reads, so that assignment must come
 * before the container lookup.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;

import groovy.sql.Sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;

public class GroovyUtilsPro extends GroovyUtils {

    /**
     * Reassigned on every public call from the context's model item; null until one of them has
     * run.
     */
    private WsdlProjectPro project;

    public GroovyUtilsPro(PropertyExpansionContext context) {
        super(context);
    }

    public Sql getGroovySql(String databaseConnectionName) {
        try {
            project = (WsdlProjectPro) ModelSupport.getModelItemProject(context.getModelItem());
            DefaultDatabaseConnectionContainer connectionContainer = getConnectionContainer();

            DatabaseConnection databaseConnection = connectionContainer.getDatabaseConnectionByName(databaseConnectionName);
            String driver = databaseConnection.getDriver();
            String connectionString = databaseConnection.getConnectionString();
            // The stored connection string carries a PASS_VALUE placeholder; only its first
            // occurrence is replaced, and quoteReplacement keeps characters such as $ or \ in the
            // password literal instead of reading them as group references.
            String connectionStringWithPassword = connectionString.replaceFirst("PASS_VALUE",
                    Matcher.quoteReplacement(databaseConnection.getPassword()));

            if (!StringUtils.isNullOrEmpty(driver) && !StringUtils.isNullOrEmpty(connectionStringWithPassword)) {
                // Property expansion runs after the password is inserted, so expressions inside
                // the password text are expanded too; the trimmed results feed
                // Sql.newInstance(url, driverClassName).
                driver = PropertyExpander.expandProperties(context, driver).trim();
                connectionStringWithPassword = PropertyExpander.expandProperties(context, connectionStringWithPassword).trim();

                return Sql.newInstance(connectionStringWithPassword, driver);
            } else {
                throw new Exception("Driver or Connection String are empty for selected DBConnection");
            }
        } catch (Throwable e) {
            // Any failure, checked or not, leaves unwrapped, even though the method declares no
            // checked exceptions.
            throw sneakyThrow(e);
        }
    }

    public Connection getJdbcConnection(String databaseConnectionName) throws SQLException {
        project = (WsdlProjectPro) ModelSupport.getModelItemProject(context.getModelItem());
        DefaultDatabaseConnectionContainer connectionContainer = getConnectionContainer();
        DatabaseConnection databaseConnection = connectionContainer.getDatabaseConnectionByName(databaseConnectionName);

        // Unlike getGroovySql, the raw driver, connection string and password are handed unchanged
        // to JdbcUtils.initConnection together with the context.
        return JdbcUtils.initConnection(context, databaseConnection.getDriver(),
                databaseConnection.getConnectionString(),
                databaseConnection.getPassword()
        );
    }

    private DefaultDatabaseConnectionContainer getConnectionContainer() {
        DefaultDatabaseConnectionContainer container = null;

        // In environment mode the container comes from the active environment, cast to
        // EnvironmentImpl; otherwise the project-level container is used.
        if (project.isEnvironmentMode()) {
            EnvironmentImpl environment = (EnvironmentImpl) project.getActiveEnvironment();
            container = environment.getDatabaseConnectionContainer();
        } else {
            container = project.getDatabaseConnectionContainer();
        }

        return container;
    }

    // rethrows any throwable unchanged without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the unchecked cast does nothing at run time and the original
        // throwable propagates; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
