// Stand-in for the host framework's base of JSONPath assertions: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.json;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

// A JSONPath expression is evaluated on the JSON message and its result checked against the
// expected content; both may hold property expansions.
public abstract class AbstractJsonPathAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
    private String path;
    private String expectedContent;

    protected AbstractJsonPathAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable, true, true, true, true );
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( config.getConfiguration() );
        path = r.readString( "path", null );
        expectedContent = r.readString( "content", null );
    }

    public String getPath()
    {
        return path;
    }

    public void setPath( String path )
    {
        this.path = path;
        save();
    }

    public String getExpectedContent()
    {
        return expectedContent;
    }

    public void setExpectedContent( String expectedContent )
    {
        this.expectedContent = expectedContent;
        save();
    }

    private void save()
    {
        setConfiguration( new XmlObjectConfigurationBuilder().add( "path", path == null ? "" : path )
                .add( "content", expectedContent == null ? "" : expectedContent ).finish() );
    }

    // checks the value at the path (null when the path matches nothing); returns the success message
    protected abstract String check( Object value, String path, String expected ) throws AssertionException;

    protected static AssertionException failure( String message )
    {
        return new AssertionException( new AssertionError( message ) );
    }

    protected String assertContent( String content, SubmitContext context ) throws AssertionException
    {
        if( path == null || path.trim().length() == 0 )
            throw failure( "Missing JSONPath expression" );
        if( content == null || content.trim().length() == 0 )
            throw failure( "Missing JSON content" );
        String expandedPath = PropertyExpander.expandProperties( context, path );
        String expected = PropertyExpander.expandProperties( context, expectedContent );
        Object value;
        try
        {
            value = JsonPath.read( content, expandedPath );
        }
        catch( PathNotFoundException e )
        {
            value = null;
        }
        catch( RuntimeException e )
        {
            throw failure( "Invalid JSON or JSONPath [" + expandedPath + "]: " + e.getMessage() );
        }
        return check( value, expandedPath, expected );
    }

    protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return assertContent( messageExchange.getResponseContent(), context );
    }

    protected String internalAssertRequest( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return assertContent( messageExchange.getRequestContent(), context );
    }

    protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
                                             MessageExchange messageExchange, SubmitContext context ) throws AssertionException
    {
        return assertContent( source.getPropertyValue( propertyName ), context );
    }

    public boolean configure()
    {
        JTextArea pathArea = new JTextArea( path == null ? "" : path, 3, 50 );
        JTextArea contentArea = new JTextArea( expectedContent == null ? "" : expectedContent, 5, 50 );
        JPanel panel = new JPanel( new GridLayout( 4, 1 ) );
        panel.add( new JLabel( "JSONPath expression" ) );
        panel.add( new JScrollPane( pathArea ) );
        panel.add( new JLabel( "Expected result" ) );
        panel.add( new JScrollPane( contentArea ) );
        if( JOptionPane.showConfirmDialog( UISupport.getMainFrame(), panel, getName(), JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION )
            return false;
        path = pathArea.getText();
        expectedContent = contentArea.getText();
        save();
        return true;
    }
}
