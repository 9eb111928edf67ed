// Stand-in for the host framework's JDBC Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;

public class JdbcRequestTestStep extends WsdlTestStepWithProperties
{
    public static final String PASS_TEMPLATE = "PASS_VALUE";

    private JdbcRequestTestStepConfig stepConfig;
    private String responseContent;

    public JdbcRequestTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        stepConfig = ( JdbcRequestTestStepConfig )config.getConfig().changeType( JdbcRequestTestStepConfig.type );
        addProperty( new DefaultTestStepProperty( "Query", false, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return getQuery();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
                setQuery( value );
            }
        }, this ) );
        addProperty( new DefaultTestStepProperty( "ResponseAsXml", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return responseContent;
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/jdbc_request.gif" ) );
    }

    public void resetConfigOnMove( TestStepConfig config )
    {
        super.resetConfigOnMove( config );
        stepConfig = ( JdbcRequestTestStepConfig )config.getConfig().changeType( JdbcRequestTestStepConfig.type );
    }

    // a connection string with the password placeholder needs a password
    public static boolean isNeededPassword( String connectionString )
    {
        return connectionString != null && connectionString.contains( PASS_TEMPLATE );
    }

    public JdbcRequestTestStepConfig getJdbcRequestTestStepConfig()
    {
        return stepConfig;
    }

    public String getDriver()
    {
        return stepConfig.getDriver();
    }

    public void setDriver( String driver )
    {
        String old = getDriver();
        stepConfig.setDriver( driver );
        notifyPropertyChanged( "driver", old, driver );
    }

    public String getConnectionString()
    {
        return stepConfig.getConnectionString();
    }

    public void setConnectionString( String connectionString )
    {
        String old = getConnectionString();
        stepConfig.setConnectionString( connectionString );
        notifyPropertyChanged( "connectionString", old, connectionString );
    }

    public String getPassword()
    {
        return stepConfig.getPassword();
    }

    public void setPassword( String password )
    {
        String old = getPassword();
        stepConfig.setPassword( password );
        notifyPropertyChanged( "password", old, password );
    }

    public String getQuery()
    {
        return stepConfig.getQuery();
    }

    public void setQuery( String query )
    {
        String old = getQuery();
        stepConfig.setQuery( query );
        notifyPropertyChanged( "query", old, query );
    }

    public boolean isStoredProcedure()
    {
        return stepConfig.getStoredProcedure();
    }

    public void setStoredProcedure( boolean storedProcedure )
    {
        boolean old = isStoredProcedure();
        stepConfig.setStoredProcedure( storedProcedure );
        notifyPropertyChanged( "storedProcedure", old, storedProcedure );
    }

    public String getResponseContent()
    {
        return responseContent;
    }

    public JdbcRequestTestStep getJdbcRequest()
    {
        return this;
    }

    public String getDefaultSourcePropertyName()
    {
        return "ResponseAsXml";
    }

    // runs the query (as written by the user) and turns the rows into XML
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        String driver = PropertyExpander.expandProperties( context, getDriver() );
        String url = PropertyExpander.expandProperties( context, getConnectionString() );
        String password = PropertyExpander.expandProperties( context, getPassword() );
        if( url != null && password != null )
            url = url.replace( PASS_TEMPLATE, password );
        String query = PropertyExpander.expandProperties( context, getQuery() );
        try
        {
            if( driver != null && driver.length() > 0 )
                Class.forName( driver );
            try( Connection connection = DriverManager.getConnection( url );
                 PreparedStatement statement = isStoredProcedure() ? connection.prepareCall( query )
                         : connection.prepareStatement( query ) )
            {
                StringBuilder xml = new StringBuilder( "<Results>" );
                boolean hasResult = statement.execute();
                int set = 0;
                while( true )
                {
                    if( hasResult )
                    {
                        try( ResultSet rs = statement.getResultSet() )
                        {
                            xml.append( "<ResultSet fetchSize=\"" ).append( rs.getFetchSize() ).append( "\">" );
                            ResultSetMetaData md = rs.getMetaData();
                            int row = 0;
                            while( rs.next() )
                            {
                                xml.append( "<Row rowNumber=\"" ).append( ++row ).append( "\">" );
                                for( int c = 1; c <= md.getColumnCount(); c++ )
                                {
                                    String col = md.getColumnLabel( c ).toUpperCase().replaceAll( "[^A-Z0-9_.-]", "_" );
                                    String value = rs.getString( c );
                                    xml.append( '<' ).append( col ).append( '>' )
                                            .append( value == null ? "" : XmlUtils.entitize( value ) ).append( "</" )
                                            .append( col ).append( '>' );
                                }
                                xml.append( "</Row>" );
                            }
                            xml.append( "</ResultSet>" );
                        }
                    }
                    else
                    {
                        int count = statement.getUpdateCount();
                        if( count == -1 )
                            break;
                        xml.append( "<UpdateCount>" ).append( count ).append( "</UpdateCount>" );
                    }
                    hasResult = statement.getMoreResults( Statement.CLOSE_CURRENT_RESULT );
                    if( ++set > 100 )
                        break;
                }
                responseContent = xml.append( "</Results>" ).toString();
            }
            result.setSize( responseContent.length() );
            result.setStatus( TestStepResult.TestStepStatus.OK );
        }
        catch( Exception e )
        {
            result.setError( e );
        }
        finally
        {
            result.stopTimer();
        }
        return result;
    }
}
