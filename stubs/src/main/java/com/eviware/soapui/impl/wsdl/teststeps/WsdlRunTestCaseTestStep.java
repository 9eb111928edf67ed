// Stand-in for the host framework's Run TestCase test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlRunTestCaseTestStep extends WsdlTestStepWithProperties
{
    public WsdlRunTestCaseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
    }

    protected String read( String name, String defaultValue )
    {
        return new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( name, defaultValue );
    }

    protected void write( String name, String value )
    {
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        XmlObjectConfigurationBuilder b = new XmlObjectConfigurationBuilder();
        for( String key : KEYS )
            b.add( key, key.equals( name ) ? value : r.readString( key, "" ) );
        getConfig().setConfig( b.finish() );
        notifyPropertyChanged( name, null, value );
    }

    private static final String[] KEYS = { "targetTestCase" };

    public String getTargetTestCaseName()
    {
        return read( "targetTestCase", null );
    }

    public void setTargetTestCaseName( String name )
    {
        write( "targetTestCase", name );
    }

    public WsdlTestCase getTargetTestCase()
    {
        String name = getTargetTestCaseName();
        return name == null ? null : getTestCase().getTestSuite().getTestCaseByName( name );
    }

    // runs the target test case and fails when it fails
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        WsdlTestCase target = getTargetTestCase();
        if( target == null || target == getTestCase() )
        {
            result.addMessage( "Missing target test case" );
            result.setStatus( TestStepResult.TestStepStatus.FAILED );
            return result;
        }
        result.startTimer();
        // Runs the target synchronously with an empty property map, so this step's own properties
        // are not passed in and none are read back; soapUI's Run TestCase step passes its
        // properties to the target test case and copies its return properties back.
        com.eviware.soapui.model.testsuite.TestCaseRunner runner = target.run( new com.eviware.soapui.model.support.PropertiesMap(), false );
        result.stopTimer();
        result.setStatus( runner.getStatus() == com.eviware.soapui.model.testsuite.TestRunner.Status.FINISHED
                ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
        result.addMessage( "Target test case status: " + runner.getStatus() );
        return result;
    }
}
