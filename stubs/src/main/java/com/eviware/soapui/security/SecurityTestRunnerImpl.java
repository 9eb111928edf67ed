// Stand-in for the host framework's security test runner: written from this project's callers.
package com.eviware.soapui.security;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

public class SecurityTestRunnerImpl implements SecurityTestRunner, TestCaseRunner
{
    private final SecurityTest securityTest;
    private final Context context;
    private final List<TestStepResult> results = new ArrayList<>();
    private volatile Status status = Status.INITIALIZED;
    private String reason;
    private long startTime;
    private long timeTaken;
    private int currentStepIndex;
    private int gotoStepIndex = -1;
    private Thread thread;

    public SecurityTestRunnerImpl( SecurityTest securityTest, StringToObjectMap properties )
    {
        this.securityTest = securityTest;
        context = new Context();
        if( properties != null )
            context.putAll( properties );
    }

    public SecurityTest getSecurityTest()
    {
        return securityTest;
    }

    public TestCase getTestCase()
    {
        return securityTest.getTestCase();
    }

    public TestRunnable getTestRunnable()
    {
        return securityTest.getTestCase();
    }

    public void start( boolean async )
    {
        status = Status.RUNNING;
        startTime = System.currentTimeMillis();
        if( async )
        {
            thread = new Thread( this::runSteps, "SecurityTest [" + securityTest.getName() + "]" );
            thread.start();
        }
        else
            runSteps();
    }

    private void runSteps()
    {
        // The listener registry's security listeners (the project event handlers among them) come first.
        List<SecurityTestRunListener> all = SoapUIListenerRegistry.getListenersThen( SecurityTestRunListener.class,
                java.util.Arrays.asList( securityTest.getSecurityTestRunListeners() ) );
        SecurityTestRunListener[] listeners = all.toArray( new SecurityTestRunListener[all.size()] );
        try
        {
            for( SecurityTestRunListener l : listeners )
                l.beforeRun( this, context );
            // This stub runs neither the security test's setup script nor its tear-down script
            // around the steps, unlike the SoapUI security test runner, which runs the setup
            // script before the steps and the tear-down script after them.
            List<TestStep> steps = getTestCase().getTestStepList();
            for( currentStepIndex = 0; currentStepIndex < steps.size() && status == Status.RUNNING; currentStepIndex++ )
            {
                TestStep step = steps.get( currentStepIndex );
                if( securityTest.skip( step ) )
                    continue;
                step.prepare( this, context );
                TestStepResult original = step.run( this, context );
                step.finish( this, context );
                results.add( original );
                SecurityTestStepResult stepResult = new SecurityTestStepResult( step, original );
                for( SecurityTestRunListener l : listeners )
                    l.afterOriginalStep( this, context, stepResult );
                for( SecurityTestRunListener l : listeners )
                    l.beforeStep( this, context, original );
                for( SecurityScan scan : securityTest.getTestStepSecurityScans( step.getId() ) )
                {
                    if( scan.isDisabled() )
                        continue;
                    for( SecurityTestRunListener l : listeners )
                    {
                        l.beforeSecurityScan( this, context, scan );
                        if( scan instanceof SecurityCheck )
                            l.beforeSecurityCheck( this, context, ( SecurityCheck )scan );
                    }
                    SecurityScanResult scanResult = scan.run( step, context );
                    for( SecurityScanRequestResult requestResult : scanResult.getSecurityRequestResultList() )
                        for( SecurityTestRunListener l : listeners )
                            l.afterSecurityScanRequest( this, context, requestResult );
                    stepResult.addSecurityScanResult( scanResult );
                    for( SecurityTestRunListener l : listeners )
                    {
                        l.afterSecurityScan( this, context, scanResult );
                        if( scanResult instanceof SecurityCheckResult )
                            l.afterSecurityCheck( this, context, ( SecurityCheckResult )scanResult );
                    }
                }
                stepResult.stopTimer();
                securityTest.getSecurityTestStepResultMap().put( step, stepResult );
                if( stepResult.getStatus() == SecurityResult.ResultStatus.FAILED )
                {
                    status = Status.FAILED;
                    reason = "Security scan of step [" + step.getName() + "] failed";
                }
                for( SecurityTestRunListener l : listeners )
                    l.afterStep( this, context, stepResult );
                if( status == Status.FAILED )
                    status = Status.RUNNING;
                if( gotoStepIndex >= 0 )
                {
                    currentStepIndex = gotoStepIndex - 1;
                    gotoStepIndex = -1;
                }
            }
            if( status == Status.RUNNING )
                status = reason == null ? Status.FINISHED : Status.FAILED;
        }
        catch( Exception e )
        {
            status = Status.FAILED;
            reason = e.toString();
        }
        finally
        {
            timeTaken = System.currentTimeMillis() - startTime;
            for( SecurityTestRunListener l : listeners )
                l.afterRun( this, context );
        }
    }

    public List<TestStepResult> getResults()
    {
        return results;
    }

    public SecurityTestRunContext getRunContext()
    {
        return context;
    }

    public void gotoStep( int index )
    {
        gotoStepIndex = index;
    }

    public void gotoStepByName( String stepName )
    {
        TestStep step = getTestCase().getTestStepByName( stepName );
        if( step != null )
            gotoStep( getTestCase().getIndexOfTestStep( step ) );
    }

    public TestStepResult runTestStep( TestStep testStep )
    {
        TestStepResult result = testStep.run( this, context );
        results.add( result );
        return result;
    }

    public TestStepResult runTestStepByName( String name )
    {
        TestStep step = getTestCase().getTestStepByName( name );
        return step == null ? null : runTestStep( step );
    }

    public Status getStatus()
    {
        return status;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getTimeTaken()
    {
        return isRunning() ? System.currentTimeMillis() - startTime : timeTaken;
    }

    public Status waitUntilFinished()
    {
        if( thread != null )
        {
            try
            {
                thread.join();
            }
            catch( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
        }
        return status;
    }

    public void cancel( String reason )
    {
        this.reason = reason;
        status = Status.CANCELED;
    }

    public void fail( String reason )
    {
        this.reason = reason;
        status = Status.FAILED;
    }

    public String getReason()
    {
        return reason;
    }

    public boolean isRunning()
    {
        return status == Status.RUNNING;
    }

    private class Context extends DefaultPropertyExpansionContext implements SecurityTestRunContext
    {
        Context()
        {
            super( securityTest.getTestCase() );
        }

        public SecurityTest getSecurityTest()
        {
            return securityTest;
        }

        public TestCase getTestCase()
        {
            return securityTest.getTestCase();
        }

        public TestCaseRunner getTestRunner()
        {
            return SecurityTestRunnerImpl.this;
        }

        public LoadTestRunner getLoadTestRunner()
        {
            return null;
        }

        public TestCaseRunContext getParent()
        {
            return null;
        }

        public TestStep getCurrentStep()
        {
            List<TestStep> steps = getTestCase().getTestStepList();
            return currentStepIndex < steps.size() ? steps.get( currentStepIndex ) : null;
        }

        public int getCurrentStepIndex()
        {
            return currentStepIndex;
        }

        public Object getProperty( String testStep, String propertyName )
        {
            TestStep step = getTestCase().getTestStepByName( testStep );
            return step == null ? null : step.getPropertyValue( propertyName );
        }
    }
}
