// Stand-in for the host framework's JDBC Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepProperty;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;

public class JdbcRequestTestStep extends WsdlTestStepWithProperties implements Assertable, MutableTestPropertyHolder
{
    public static final String PASS_TEMPLATE = "PASS_VALUE";

    private JdbcRequestTestStepConfig stepConfig;
    private String responseContent;
    private XmlBeansPropertiesTestPropertyHolder queryParameters;
    private AssertionsSupport assertionsSupport;
    private TestRequest testRequest;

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
        addProperty( new DefaultTestStepProperty( "Response", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return responseContent;
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        initParametersAndAssertions();
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/jdbc_request.gif" ) );
    }

    // the named query parameters (":name" in the query) and the assertions live in the step config
    private void initParametersAndAssertions()
    {
        queryParameters = new XmlBeansPropertiesTestPropertyHolder( this, stepConfig.isSetProperties()
                ? stepConfig.getProperties() : stepConfig.addNewProperties() );
        for( TestProperty p : queryParameters.getPropertyList() )
            addProperty( ( TestStepProperty )p );
        assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
        {
            public List<TestAssertionConfig> getAssertionList()
            {
                return stepConfig.getAssertionList();
            }

            public TestAssertionConfig addNewAssertion()
            {
                return stepConfig.addNewAssertion();
            }

            public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
            {
                TestAssertionConfig c = stepConfig.insertNewAssertion( ix );
                c.set( source );
                return c;
            }

            public void removeAssertion( int ix )
            {
                stepConfig.removeAssertion( ix );
            }
        } );
    }

    public void resetConfigOnMove( TestStepConfig config )
    {
        super.resetConfigOnMove( config );
        stepConfig = ( JdbcRequestTestStepConfig )config.getConfig().changeType( JdbcRequestTestStepConfig.type );
        queryParameters.resetPropertiesConfig( stepConfig.getProperties() );
        assertionsSupport.refresh();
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

    public TestRequest getJdbcRequest()
    {
        if( testRequest == null )
            testRequest = new TestStepTestRequest( this );
        return testRequest;
    }

    public String getDefaultSourcePropertyName()
    {
        return "Response";
    }

    // runs the query (as written by the user) and turns the rows into XML
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        // Unlike SoapUI's JDBC Request step, which applies its configured query timeout, max rows
        // and fetch size to the statement, this stub sets none of them and runs the statement with
        // the driver's defaults.
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        String query = PropertyExpander.expandProperties( context, getQuery() );
        try
        {
            // the driver may come from the extension libraries
            try( Connection connection = JdbcUtils.initConnection( context, getDriver(), getConnectionString(), getPassword() );
                 PreparedStatement statement = prepare( connection, query, context ) )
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
            MessageExchange exchange = new JdbcMessageExchange( query, responseContent, result.getTimeStamp() );
            for( WsdlMessageAssertion assertion : assertionsSupport.getAssertionList() )
            {
                AssertionStatus status = assertion.assertProperty( this, "Response", exchange, ( SubmitContext )context );
                if( status == AssertionStatus.FAILED && assertion.getErrors() != null )
                    for( AssertionError error : assertion.getErrors() )
                        result.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
            }
            result.setStatus( getAssertionStatus() == AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED
                    : TestStepResult.TestStepStatus.OK );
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

    // a stored procedure is called as written; a query gets the values of its named parameters bound
    private PreparedStatement prepare( Connection connection, String query, TestCaseRunContext context ) throws SQLException
    {
        if( isStoredProcedure() )
            return connection.prepareCall( query );
        NamedParameterStatement statement = new NamedParameterStatement( connection, query );
        for( TestProperty p : queryParameters.getPropertyList() )
        {
            try
            {
                statement.setString( p.getName(), PropertyExpander.expandProperties( context, p.getValue() ) );
            }
            catch( IllegalArgumentException e )
            {
                // parameter not used in this query
            }
        }
        return statement.getStatement();
    }

    // query parameters

    public TestProperty addProperty( String name )
    {
        TestProperty p = queryParameters.addProperty( name );
        addProperty( ( TestStepProperty )p, true );
        return p;
    }

    public TestProperty removeProperty( String propertyName )
    {
        queryParameters.removeProperty( propertyName );
        return deleteProperty( propertyName, true );
    }

    public boolean renameProperty( String name, String newName )
    {
        if( !queryParameters.renameProperty( name, newName ) )
            return false;
        propertyRenamed( name );
        return true;
    }

    public void moveProperty( String propertyName, int targetIndex )
    {
        queryParameters.moveProperty( propertyName, targetIndex );
    }

    // assertions on the XML of the result

    public TestAssertion addAssertion( String label )
    {
        return assertionsSupport.addWsdlAssertion( label );
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.addAssertionsListener( listener );
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.removeAssertionsListener( listener );
    }

    public int getAssertionCount()
    {
        return assertionsSupport.getAssertionCount();
    }

    public TestAssertion getAssertionAt( int c )
    {
        return assertionsSupport.getAssertionAt( c );
    }

    public void removeAssertion( TestAssertion assertion )
    {
        assertionsSupport.removeAssertion( ( WsdlMessageAssertion )assertion );
    }

    public AssertionStatus getAssertionStatus()
    {
        return assertionsSupport.getAssertionStatus();
    }

    public String getAssertableContent()
    {
        return responseContent;
    }

    public String getAssertableContentAsXml()
    {
        return responseContent;
    }

    public String getDefaultAssertableContent()
    {
        return "<Results/>";
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    public List<TestAssertion> getAssertionList()
    {
        return new ArrayList<TestAssertion>( assertionsSupport.getAssertionList() );
    }

    public TestAssertion getAssertionByName( String name )
    {
        return assertionsSupport.getAssertionByName( name );
    }

    public Interface getInterface()
    {
        return null;
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return assertionsSupport.cloneAssertion( source, name );
    }

    public Map<String, TestAssertion> getAssertions()
    {
        return assertionsSupport.getAssertions();
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        return assertionsSupport.moveAssertion( ix, offset );
    }

    public TestStep getTestStep()
    {
        return this;
    }
    // the query run and the rows it gave, as the exchange the assertions get
    public class JdbcMessageExchange implements MessageExchange
    {
        private final String query, response;
        private final long timestamp, timeTaken;
        private final StringToStringMap properties = new StringToStringMap();

        JdbcMessageExchange( String query, String response, long timestamp )
        {
            this.query = query;
            this.response = response;
            this.timestamp = timestamp;
            this.timeTaken = System.currentTimeMillis() - timestamp;
        }

        public Operation getOperation()
        {
            return null;
        }

        public JdbcRequestTestStep getModelItem()
        {
            return JdbcRequestTestStep.this;
        }

        public String getEndpoint()
        {
            return getConnectionString();
        }

        public String getRequestContent()
        {
            return query;
        }

        public String getRequestContentAsXml()
        {
            return null;
        }

        public String getResponseContent()
        {
            return response;
        }

        public String getResponseContentAsXml()
        {
            return response;
        }

        public StringToStringsMap getRequestHeaders()
        {
            return new StringToStringsMap();
        }

        public StringToStringsMap getResponseHeaders()
        {
            return new StringToStringsMap();
        }

        public Attachment[] getRequestAttachments()
        {
            return new Attachment[0];
        }

        public Attachment[] getResponseAttachments()
        {
            return new Attachment[0];
        }

        public Attachment[] getRequestAttachmentsForPart( String partName )
        {
            return new Attachment[0];
        }

        public Attachment[] getResponseAttachmentsForPart( String partName )
        {
            return new Attachment[0];
        }

        public String[] getMessages()
        {
            return new String[0];
        }

        public boolean isDiscarded()
        {
            return false;
        }

        public boolean hasRawData()
        {
            return false;
        }

        public byte[] getRawRequestData()
        {
            return null;
        }

        public byte[] getRawResponseData()
        {
            return null;
        }

        public boolean hasRequest( boolean ignoreEmpty )
        {
            return query != null && ( !ignoreEmpty || query.trim().length() > 0 );
        }

        public boolean hasResponse()
        {
            return response != null;
        }

        public long getResponseContentLength()
        {
            return response == null ? 0 : response.length();
        }

        public String getRequestContentType()
        {
            return null;
        }

        public String getResponseContentType()
        {
            return "text/xml";
        }

        public Vector<?> getRequestWssResult()
        {
            return null;
        }

        public Vector<?> getResponseWssResult()
        {
            return null;
        }

        public int getResponseStatusCode()
        {
            return 0;
        }

        public String getResponseMetadata()
        {
            return null;
        }

        public String getRequestMetadata()
        {
            return null;
        }

        public StringToStringMap getProperties()
        {
            return properties;
        }

        public long getTimestamp()
        {
            return timestamp;
        }

        public long getTimeTaken()
        {
            return timeTaken;
        }
    }
}
