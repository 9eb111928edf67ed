// Stand-in for the host framework's Conditional Goto test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlGotoTestStep extends WsdlTestStepWithProperties
{
    public WsdlGotoTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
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

    private static final String[] KEYS = { "targetStep", "condition" };

    public String getTargetStep()
    {
        return read( "targetStep", null );
    }

    public void setTargetStep( String targetStep )
    {
        write( "targetStep", targetStep );
    }

    public String getCondition()
    {
        return read( "condition", null );
    }

    // the one condition of this step: an XPath on the previous response and the step to go to
    public class GotoCondition
    {
        public String getExpression()
        {
            return getCondition();
        }

        public void setExpression( String expression )
        {
            setCondition( expression );
        }

        public String getTargetStep()
        {
            return WsdlGotoTestStep.this.getTargetStep();
        }

        public void setTargetStep( String targetStep )
        {
            WsdlGotoTestStep.this.setTargetStep( targetStep );
        }
    }

    /**
     * This stub keeps a single condition and target in the step's config, and each call wraps that
     * one pair in a new object. soapUI's Conditional Goto step holds a list of named conditions.
     */
    public GotoCondition getGotoCondition()
    {
        return new GotoCondition();
    }

    public void setCondition( String condition )
    {
        write( "condition", condition );
    }

    // jumps to the target step when the XPath condition matches the previous response (or always without one)
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.setStatus( TestStepResult.TestStepStatus.OK );
        String target = getTargetStep();
        if( target == null || target.length() == 0 )
            return result;
        boolean jump = true;
        String condition = getCondition();
        int ix = getTestCase().getIndexOfTestStep( this );
        if( condition != null && condition.length() > 0 && ix > 0 )
        {
            com.eviware.soapui.model.testsuite.TestProperty response = getTestCase().getTestStepAt( ix - 1 ).getProperty( "Response" );
            try
            {
                jump = response != null && response.getValue() != null
                        && org.apache.xmlbeans.XmlObject.Factory.parse( response.getValue() ).selectPath( condition ).length > 0;
            }
            catch( Exception e )
            {
                result.setError( e );
                return result;
            }
        }
        if( jump )
        {
            testRunner.gotoStepByName( target );
            result.addMessage( "Going to [" + target + "]" );
        }
        return result;
    }
}
