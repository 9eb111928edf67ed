// Stand-in for the visual SQL query builder kit: gives the builder a JDBC connection to read tables and columns from.
package com.adbs.metadata;

import java.sql.Connection;

public class JdbcMetadataProvider {
    private Connection connection;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
