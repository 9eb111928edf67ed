/*
 * Keeps a JDBC request step's driver, password and connection string in sync with the database
 * connection whose name is stored in the step config. The connection is looked up in the active
 * environment's container when that environment is an EnvironmentImpl, and otherwise in the
 * project's container. It is applied when the name is set, when the project switches environment,
 * and when a connection with that name is updated in the project container. `release` removes both
 * listeners that the constructor registers.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.support.ProjectListenerAdapter;

public class ProJdbcRequestTestStep extends JdbcRequestTestStep {

    /**
     * Registered on the project-level container only, so updates made in an environment's own
     * container do not reach this step through it.
     */
    private InternalDBConnectionContainerListener dbConnectionListener = new InternalDBConnectionContainerListener();
    private ProjectListenerAdapter projectListener;

    public ProJdbcRequestTestStep(WsdlTestCase wsdlTestCase, TestStepConfig config, boolean forLoadTest) {
        super(wsdlTestCase, config, forLoadTest);
        getProjectConnectionContainer().addDataConnectionContainerListener( dbConnectionListener );
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment env) {
                // Reads the project's active environment by name instead of using the event's
                // argument.
                WsdlProjectPro project = (WsdlProjectPro)getProject();
                final Environment activeEnvironment = project.getEnvironmentByName( project.getActiveEnvironmentName() );
                DefaultDatabaseConnectionContainer dbConnectionContainer = getEnvironmentConnectionContainer(activeEnvironment);

                DatabaseConnection connection = dbConnectionContainer.getDatabaseConnectionByName( getDbConnectionName() );
                // When the new environment has no connection with this name, the step keeps the
                // settings it already had.
                if(connection != null) {
                    applyConnection( connection );
                }
            }
        };
        getProject().addProjectListener( projectListener );
    }

    public String getDbConnectionName() {
        return getJdbcRequestTestStepConfig().getDbConnectionName();
    }

    /**
     * The name is stored even when no matching connection exists; in that case driver, password
     * and connection string are left unchanged.
     */
    public void setDbConnectionName(String dbConnection)
    {
        getJdbcRequestTestStepConfig().setDbConnectionName(dbConnection);

        Environment environment = ((WsdlProjectPro)getProject()).getActiveEnvironment();
        DefaultDatabaseConnectionContainer dbConnectionContainer = getEnvironmentConnectionContainer(environment);
        DatabaseConnection connection = dbConnectionContainer.getDatabaseConnectionByName( dbConnection );
        if(connection != null)
        {
            applyConnection( connection );
        }
    }

    @Override
    public void release() {
        // Both registrations from the constructor are undone before the superclass release, so the
        // project and container stop calling into a released step.
        getProjectConnectionContainer().removeDataConnectionContainerListener( dbConnectionListener );
        getProject().removeProjectListener( projectListener );
        super.release();
    }

    /**
     * Any environment that is not an EnvironmentImpl falls back to the project container.
     */
    private DefaultDatabaseConnectionContainer getEnvironmentConnectionContainer(Environment environment) {
        if (environment instanceof EnvironmentImpl) {
            return ((EnvironmentImpl) environment).getDatabaseConnectionContainer();
        } else {
            return getProjectConnectionContainer();
        }
    }

    private DefaultDatabaseConnectionContainer getProjectConnectionContainer() {
        return ((WsdlProjectPro)getProject()).getDatabaseConnectionContainer();
    }

    private final class InternalDBConnectionContainerListener implements DBConnectionContainerListener
    {
        @Override
        public final void databaseConnectionAdded( DatabaseConnection connection )
        {
        }

        @Override
        public final void databaseConnectionRemoved( DatabaseConnection connection )
        {
        }

        @Override
        public final void databaseConnectionUpdated( DatabaseConnection connection )
        {
            // Only updates to the connection whose name matches this step's stored name are
            // applied.
            if( connection.getName().equals( getDbConnectionName() ))
            {
                applyConnection(connection);
            }
        }
    }

    /**
     * Copies three fields onto the step through its setters; the connection name itself is not
     * changed here.
     */
    private void applyConnection( DatabaseConnection connection )
    {
        // update connection properties from DatabaseConnection
        setDriver(connection.getDriver());
        setPassword(connection.getPassword());
        setConnectionString(connection.getConnectionString());


    }
}
