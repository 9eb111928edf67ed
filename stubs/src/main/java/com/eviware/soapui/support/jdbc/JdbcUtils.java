// Stand-in for the host framework's JDBC connection helper: written from this project's callers.
package com.eviware.soapui.support.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.SoapUIException;

public class JdbcUtils
{
    public static final String PASS_TEMPLATE = "PASS_VALUE";

    public static boolean missingConnSettings( String driver, String connectionString )
    {
        return driver == null || driver.trim().length() == 0 || connectionString == null
                || connectionString.trim().length() == 0;
    }

    /**
     * Expands driver, connection string and password, loads the driver class (also from the
     * extension class loader) and opens the connection. A PASS_VALUE placeholder in the connection
     * string is replaced by the password.
     */
    public static Connection initConnection( PropertyExpansionContext context, String driver,
            String connectionString, String password ) throws SQLException, SoapUIException
    {
        if( missingConnSettings( driver, connectionString ) )
            throw new SQLException( "Missing database connection settings" );
        String drvr = PropertyExpander.expandProperties( context, driver ).trim();
        String connStr = PropertyExpander.expandProperties( context, connectionString ).trim();
        String pass = password == null ? null : PropertyExpander.expandProperties( context, password );
        if( pass != null && connStr.contains( PASS_TEMPLATE ) )
            connStr = connStr.replace( PASS_TEMPLATE, pass );

        ClassLoader cl = SoapUI.getSoapUICore() == null ? null : SoapUI.getSoapUICore().getExtensionClassLoader();
        try
        {
            Class<?> driverClass = Class.forName( drvr, true, cl != null ? cl : JdbcUtils.class.getClassLoader() );
            Driver d = ( Driver )driverClass.getDeclaredConstructor().newInstance();
            Properties props = new Properties();
            if( pass != null && !connectionString.contains( PASS_TEMPLATE ) )
                props.setProperty( "password", pass );
            Connection connection = d.connect( connStr, props );
            if( connection == null )
                throw new SQLException( "Driver [" + drvr + "] does not accept [" + connStr + "]" );
            return connection;
        }
        catch( ClassNotFoundException e )
        {
            throw new SoapUIException( "Failed to load JDBC driver [" + drvr + "]" );
        }
        catch( ReflectiveOperationException e )
        {
            return DriverManager.getConnection( connStr );
        }
    }
}
