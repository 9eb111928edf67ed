// Stand-in for the host framework's prepared statement with :name parameters: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamedParameterStatement
{
    private final PreparedStatement statement;
    private final Map<String, List<Integer>> indexes = new HashMap<String, List<Integer>>();

    // replaces each :name outside quotes with ? and remembers its positions
    public NamedParameterStatement( Connection connection, String query ) throws SQLException
    {
        StringBuilder sql = new StringBuilder();
        boolean inSingle = false, inDouble = false;
        int index = 1;
        for( int i = 0; i < query.length(); i++ )
        {
            char c = query.charAt( i );
            if( c == '\'' && !inDouble )
                inSingle = !inSingle;
            else if( c == '"' && !inSingle )
                inDouble = !inDouble;
            else if( c == ':' && !inSingle && !inDouble && i + 1 < query.length()
                    && Character.isJavaIdentifierStart( query.charAt( i + 1 ) ) )
            {
                int j = i + 2;
                while( j < query.length() && Character.isJavaIdentifierPart( query.charAt( j ) ) )
                    j++;
                indexes.computeIfAbsent( query.substring( i + 1, j ), k -> new ArrayList<Integer>() ).add( index++ );
                sql.append( '?' );
                i = j - 1;
                continue;
            }
            sql.append( c );
        }
        statement = connection.prepareStatement( sql.toString() );
    }

    public void setString( String name, String value ) throws SQLException
    {
        List<Integer> ix = indexes.get( name );
        if( ix == null )
            throw new IllegalArgumentException( "Parameter not found: " + name );
        for( int i : ix )
            statement.setString( i, value );
    }

    public PreparedStatement getStatement()
    {
        return statement;
    }

    public void close() throws SQLException
    {
        statement.close();
    }
}
