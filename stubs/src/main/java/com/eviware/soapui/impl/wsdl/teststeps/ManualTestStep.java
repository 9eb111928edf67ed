// Stand-in for the host framework's Manual test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class ManualTestStep extends WsdlTestStepWithProperties
{
    public ManualTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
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

    private static final String[] KEYS = { "description", "expectedResult" };

    public String getExpectedResult()
    {
        return read( "expectedResult", "" );
    }

    public void setExpectedResult( String expectedResult )
    {
        write( "expectedResult", expectedResult );
    }

    // a manual step has nothing to run without a person; outside the desktop it passes
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.addMessage( "Manual step [" + getName() + "]: " + getExpectedResult() );
        result.setStatus( TestStepResult.TestStepStatus.OK );
        return result;
    }
}
