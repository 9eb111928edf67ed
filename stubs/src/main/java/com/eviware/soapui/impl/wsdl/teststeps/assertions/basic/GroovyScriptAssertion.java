// Stand-in for the host framework's Script assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * Stores the script text in the assertion's configuration and runs it in a script engine with
 * context, messageExchange and log bound, the same way for request, response and property checks;
 * any throwable becomes an AssertionException, and the engine is released in every case. configure
 * opens a modal dialog, built on first use, whose script editor writes back through setScriptText.
 */
public class GroovyScriptAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
    private static final Logger log = Logger.getLogger( "groovy.log" );
    private String scriptText;
    private ScriptAssertionPanel panel;
    private javax.swing.JDialog dialog;

    public GroovyScriptAssertion( TestAssertionConfig config, Assertable assertable )
    {
        super( config, assertable, true, true, true, false );
        scriptText = new XmlObjectConfigurationReader( config.getConfiguration() ).readString( "scriptText", "" );
    }

    public String getScriptText()
    {
        return scriptText;
    }

    public void setScriptText( String scriptText )
    {
        this.scriptText = scriptText;
        setConfiguration( new XmlObjectConfigurationBuilder().add( "scriptText", scriptText ).finish() );
    }

    private String run( MessageExchange exchange, SubmitContext context ) throws AssertionException
    {
        SoapUIScriptEngine engine = SoapUIScriptEngineRegistry.create( this );
        try
        {
            engine.setScript( scriptText );
            engine.setVariable( "context", context );
            engine.setVariable( "messageExchange", exchange );
            engine.setVariable( "log", log );
            Object result = engine.run();
            return result == null ? null : result.toString();
        }
        catch( Throwable e )
        {
            throw new AssertionException( new AssertionError( e.getMessage() ) );
        }
        finally
        {
            engine.release();
        }
    }

    protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return run( messageExchange, context );
    }

    protected String internalAssertRequest( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return run( messageExchange, context );
    }

    protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
                                             MessageExchange messageExchange, SubmitContext context ) throws AssertionException
    {
        return run( messageExchange, context );
    }

    // the editor of the assertion's script
    public class ScriptAssertionPanel extends JPanel
    {
        private final GroovyEditor groovyEditor;

        public ScriptAssertionPanel()
        {
            super( new BorderLayout() );
            groovyEditor = new GroovyEditor( new AbstractGroovyEditorModel( new String[] { "log", "context",
                    "messageExchange" }, getAssertable().getModelItem(), "Assertion" )
            {
                public String getScript()
                {
                    return scriptText;
                }

                public void setScript( String text )
                {
                    setScriptText( text );
                }
            } );
            add( groovyEditor, BorderLayout.CENTER );
        }

        public GroovyEditor getGroovyEditor()
        {
            return groovyEditor;
        }
    }

    public ScriptAssertionPanel getScriptAssertionPanel()
    {
        return panel;
    }

    protected void buildDialog()
    {
        panel = new ScriptAssertionPanel();
        dialog = new javax.swing.JDialog( UISupport.getMainFrame(), "Script Assertion", true );
        dialog.getContentPane().add( panel );
        dialog.setSize( 600, 500 );
    }

    public boolean configure()
    {
        if( dialog == null )
            buildDialog();
        String old = scriptText;
        UISupport.centerDialog( dialog );
        dialog.setVisible( true );
        return scriptText != null && !scriptText.equals( old ) || old != null;
    }

    public void release()
    {
        if( panel != null )
            panel.getGroovyEditor().release();
        super.release();
    }
}
