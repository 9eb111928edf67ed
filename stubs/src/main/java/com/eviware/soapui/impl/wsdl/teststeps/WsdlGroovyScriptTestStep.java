// Stand-in for the host framework's Groovy Script test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import org.apache.log4j.Logger;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlGroovyScriptTestStep extends WsdlTestStep
{
    private static final Logger log = Logger.getLogger( "groovy.log" );
    private String script;
    private SoapUIScriptEngine scriptEngine;

    public WsdlGroovyScriptTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        script = new XmlObjectConfigurationReader( config.getConfig() ).readString( "script", "" );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/groovy_script.gif" ) );
    }

    public String getScript()
    {
        return script;
    }

    public void setScript( String script )
    {
        String old = this.script;
        this.script = script;
        getConfig().setConfig( new XmlObjectConfigurationBuilder().add( "script", script ).finish() );
        if( scriptEngine != null )
            scriptEngine.setScript( script );
        notifyPropertyChanged( "script", old, script );
    }

    /**
     * No "result" property is created and run never stores the script's return value; it only goes
     * into the "Script-result" message. In soapUI the Groovy step exposes that value as a "result"
     * property for transfers to read.
     */
    public String getDefaultSourcePropertyName()
    {
        return "result";
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        try
        {
            if( scriptEngine == null )
                scriptEngine = SoapUIScriptEngineRegistry.create( this );
            scriptEngine.setScript( script );
            scriptEngine.setVariable( "context", context );
            scriptEngine.setVariable( "testRunner", testRunner );
            scriptEngine.setVariable( "log", log );
            Object value = scriptEngine.run();
            result.addMessage( "Script-result: " + value );
            result.setStatus( TestStepResult.TestStepStatus.OK );
        }
        catch( Throwable e )
        {
            result.setError( e );
        }
        finally
        {
            result.stopTimer();
        }
        return result;
    }

    public void release()
    {
        if( scriptEngine != null )
            scriptEngine.release();
        super.release();
    }
}
