// Stand-in for the host framework's File Wait test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class FileWaitTestStep extends WsdlTestStepWithProperties
{
    public FileWaitTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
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

    private static final String[] KEYS = { "file", "timeout" };

    public String getFileName()
    {
        return read( "file", "" );
    }

    public void setFileName( String file )
    {
        write( "file", file );
    }

    // waits until the file exists, up to the timeout in milliseconds
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        java.io.File file = new java.io.File( com.eviware.soapui.model.propertyexpansion.PropertyExpander.expandProperties( context, getFileName() ) );
        long end = System.currentTimeMillis() + Long.parseLong( read( "timeout", "10000" ) );
        while( !file.exists() && System.currentTimeMillis() < end && testRunner.isRunning() )
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch( InterruptedException e )
            {
                break;
            }
        }
        result.stopTimer();
        result.setStatus( file.exists() ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
        return result;
    }
}
