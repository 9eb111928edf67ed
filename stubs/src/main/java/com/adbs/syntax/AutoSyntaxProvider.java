// Stand-in for the visual SQL query builder kit: SQL syntax taken from the connected database (its identifier quote).
package com.adbs.syntax;

import java.sql.Connection;
import java.sql.SQLException;

public class AutoSyntaxProvider {
    public String quote(String identifier, Connection connection) {
        if (identifier.matches("[A-Za-z_][A-Za-z0-9_]*") || connection == null) {
            return identifier;
        }
        try {
            String q = connection.getMetaData().getIdentifierQuoteString().trim();
            return q.isEmpty() ? identifier : q + identifier + q;
        } catch (SQLException e) {
            return identifier;
        }
    }
}
