// Stand-in for the host framework's listener on a container of database connections: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.connections;

public interface DBConnectionContainerListener
{
    void databaseConnectionAdded( DatabaseConnection connection );

    void databaseConnectionRemoved( DatabaseConnection connection );

    void databaseConnectionUpdated( DatabaseConnection connection );
}
