/*
 * Reuses the project JDBC connection panel for an environment's connection container and exposes
 * its table through a common accessor.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import javax.swing.JTable;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.JdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;

/**
 * The JDBC connections of one environment.
 */
public class EnvironmentJdbcConnectionPanel extends JdbcConnectionPanel
{
    public EnvironmentJdbcConnectionPanel( WsdlProjectPro project, DefaultDatabaseConnectionContainer container )
    {
        super( project, container );
    }

    public JTable getResourceTable()
    {
        // Returns the inherited data connection table itself, not a copy.
        return getDataConnectionTable();
    }
}
