// Stand-in for the host framework's XPath Match assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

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
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class XPathContainsAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
    private String path;
    private String expectedContent;
    private JTextArea pathArea, contentArea;

    public XPathContainsAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable, true, true, true, true );
        // Reads only the path and expected content; the framework's assertion also stores options
        // for wildcards and for ignoring namespace differences and comments, which this stub
        // neither reads nor saves.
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
        XmlObjectConfigurationBuilder b = new XmlObjectConfigurationBuilder();
        b.add( "path", path == null ? "" : path );
        b.add( "content", expectedContent == null ? "" : expectedContent );
        setConfiguration( b.finish() );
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

    // the text of the first node at the path must equal the expected content ("*" matches anything)
    public String assertContent( String content, SubmitContext context ) throws AssertionException
    {
        if( path == null || path.trim().length() == 0 )
            throw new AssertionException( new AssertionError( "Missing XPath for XPath Match" ) );
        try
        {
            String expandedPath = PropertyExpander.expandProperties( context, path );
            String expected = PropertyExpander.expandProperties( context, expectedContent );
            XmlObject[] nodes = XmlObject.Factory.parse( content ).selectPath( expandedPath );
            if( nodes.length == 0 )
                throw new AssertionException( new AssertionError( "Missing content for xpath [" + expandedPath + "]" ) );
            XmlCursor c = nodes[0].newCursor();
            String actual = c.getTextValue();
            c.dispose();
            // Here "*" always matches anything, whereas the framework's assertion honours
            // wildcards only when its allow-wildcards option is on.
            if( !"*".equals( expected ) && !String.valueOf( expected ).equals( actual ) )
                throw new AssertionException( new AssertionError( "XPathContains comparison failed for path ["
                        + expandedPath + "], expecting [" + expected + "], actual was [" + actual + "]" ) );
            return "XPath Match matches content for [" + expandedPath + "]";
        }
        catch( AssertionException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new AssertionException( new AssertionError( e.getMessage() ) );
        }
    }

    public JTextArea getPathArea()
    {
        if( pathArea == null )
            pathArea = new JTextArea( path == null ? "" : path, 5, 50 );
        return pathArea;
    }

    public JTextArea getContentArea()
    {
        if( contentArea == null )
            contentArea = new JTextArea( expectedContent == null ? "" : expectedContent, 5, 50 );
        return contentArea;
    }

    /**
     * Adds nothing in this stub, whereas the framework's assertion puts a button here for
     * declaring namespaces from the current message.
     */
    public void addPathEditorActions( JXToolBar toolbar )
    {
    }

    /**
     * Adds nothing in this stub, whereas the framework's assertion puts buttons here to select the
     * value from the current message and to test the path.
     */
    public void addMatchEditorActions( JXToolBar toolbar )
    {
    }

    // fills the expected content with the value found at the path in the current content
    public void selectFromCurrent()
    {
        try
        {
            String content = getAssertable().getAssertableContent();
            if( content == null || path == null )
                return;
            XmlObject[] nodes = XmlObject.Factory.parse( content ).selectPath( path );
            if( nodes.length > 0 )
            {
                XmlCursor c = nodes[0].newCursor();
                getContentArea().setText( c.getTextValue() );
                c.dispose();
            }
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( e );
        }
    }

    public boolean configure()
    {
        JPanel panel = new JPanel( new GridLayout( 2, 1 ) );
        JPanel top = new JPanel( new BorderLayout() );
        JXToolBar pathToolbar = UISupport.createSmallToolbar();
        addPathEditorActions( pathToolbar );
        top.add( pathToolbar, BorderLayout.NORTH );
        top.add( new JScrollPane( getPathArea() ), BorderLayout.CENTER );
        JPanel bottom = new JPanel( new BorderLayout() );
        JXToolBar matchToolbar = UISupport.createSmallToolbar();
        addMatchEditorActions( matchToolbar );
        bottom.add( matchToolbar, BorderLayout.NORTH );
        bottom.add( new JScrollPane( getContentArea() ), BorderLayout.CENTER );
        panel.add( top );
        panel.add( bottom );
        if( javax.swing.JOptionPane.showConfirmDialog( UISupport.getMainFrame(), panel, "XPath Match Configuration",
                javax.swing.JOptionPane.OK_CANCEL_OPTION ) != javax.swing.JOptionPane.OK_OPTION )
            return false;
        path = getPathArea().getText();
        expectedContent = getContentArea().getText();
        save();
        return true;
    }
}
