// Stand-in for the host framework's Delay test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlDelayTestStep extends WsdlTestStep
{
    private String delay;
    private volatile boolean canceled;

    public WsdlDelayTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, false, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        delay = new XmlObjectConfigurationReader( config.getConfig() ).readString( "delay", "1000" );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/wait.gif" ) );
    }

    public String getDelayString()
    {
        return delay;
    }

    public int getDelay()
    {
        try
        {
            return Integer.parseInt( delay.trim() );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    public void setDelayString( String delay )
    {
        String old = this.delay;
        this.delay = delay;
        getConfig().setConfig( new XmlObjectConfigurationBuilder().add( "delay", delay ).finish() );
        notifyPropertyChanged( "delay", old, delay );
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        canceled = false;
        long ms;
        try
        {
            ms = Long.parseLong( PropertyExpander.expandProperties( context, delay ).trim() );
        }
        catch( NumberFormatException e )
        {
            ms = 1000;
        }
        long end = System.currentTimeMillis() + ms;
        try
        {
            while( !canceled && System.currentTimeMillis() < end )
                Thread.sleep( Math.min( 100, Math.max( 1, end - System.currentTimeMillis() ) ) );
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
        result.stopTimer();
        result.setStatus( canceled ? TestStepResult.TestStepStatus.CANCELED : TestStepResult.TestStepStatus.OK );
        return result;
    }

    public boolean cancel()
    {
        canceled = true;
        return true;
    }
}
