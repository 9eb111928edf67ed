// Stand-in for the host framework's test case runner: written from this project's callers.
package com.eviware.soapui.impl.wsdl.testcase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * Runs a test case's steps in order, on the caller's thread or on a new named thread, between the
 * setup and teardown scripts, and notifies listeners around the whole run and around each step. A
 * step that throws is turned into a failed result, and a call to gotoStep redirects the loop once
 * the current step ends.
 */
public class WsdlTestCaseRunner implements TestCaseRunner
{
    private static final Logger log = Logger.getLogger( WsdlTestCaseRunner.class );

    private final WsdlTestCase testCase;
    private final WsdlTestRunContext runContext;
    private final List<TestStepResult> results = Collections.synchronizedList( new ArrayList<TestStepResult>() );
    private TestRunListener[] listeners = new TestRunListener[0];
    private volatile Status status = Status.INITIALIZED;
    private volatile String reason;
    private volatile int gotoStepIndex = -1;
    private long startTime, timeTaken;
    private Thread thread;
    private TestStep currentStep;

    public WsdlTestCaseRunner( WsdlTestCase testCase, StringToObjectMap properties )
    {
        this.testCase = testCase;
        this.runContext = new WsdlTestRunContext( this, properties );
    }

    public WsdlTestCase getTestCase()
    {
        return testCase;
    }

    public WsdlTestCase getTestRunnable()
    {
        return testCase;
    }

    public WsdlTestRunContext getRunContext()
    {
        return runContext;
    }

    public List<TestStepResult> getResults()
    {
        return new ArrayList<TestStepResult>( results );
    }

    public Status getStatus()
    {
        return status;
    }

    public void setStatus( Status status )
    {
        this.status = status;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public String getReason()
    {
        return reason;
    }

    public boolean isRunning()
    {
        return status == Status.RUNNING;
    }

    public TestStep getCurrentStep()
    {
        return currentStep;
    }

    public int getCurrentStepIndex()
    {
        return currentStep == null ? -1 : testCase.getIndexOfTestStep( currentStep );
    }

    protected void fillInTestRunnableListeners()
    {
        List<TestRunListener> all = SoapUIListenerRegistry.getListenersThen( TestRunListener.class,
                Arrays.asList( testCase.getTestRunListeners() ) );
        listeners = all.toArray( new TestRunListener[all.size()] );
    }

    public void start( boolean async )
    {
        fillInTestRunnableListeners();
        if( async )
        {
            thread = new Thread( this::internalRun, "TestCaseRunner [" + testCase.getName() + "]" );
            thread.start();
        }
        else
            internalRun();
    }

    private void internalRun()
    {
        status = Status.RUNNING;
        startTime = System.currentTimeMillis();
        try
        {
            testCase.runSetupScript( runContext, this );
            for( TestRunListener l : listeners )
                l.beforeRun( this, runContext );
            for( int i = 0; i < testCase.getTestStepCount(); i++ )
                testCase.getTestStepAt( i ).prepare( this, runContext );

            int ix = 0;
            while( status == Status.RUNNING && ix < testCase.getTestStepCount() )
            {
                WsdlTestStep step = testCase.getTestStepAt( ix );
                gotoStepIndex = -1;
                if( !step.isDisabled() )
                {
                    TestStepResult result = runTestStep( step, false, true );
                    if( result != null && result.getStatus() == TestStepStatus.FAILED && testCase.getFailOnError()
                            && status == Status.RUNNING )
                        fail( "Cancelling due to failed test step" );
                }
                ix = gotoStepIndex >= 0 ? gotoStepIndex : ix + 1;
            }
            if( status == Status.RUNNING )
            {
                status = Status.FINISHED;
                for( TestStepResult r : results )
                    if( r.getStatus() == TestStepStatus.FAILED )
                        status = Status.FAILED;
            }
        }
        catch( Throwable e )
        {
            log.error( "Failed to run test case [" + testCase.getName() + "]", e );
            reason = e.toString();
            status = Status.FAILED;
        }
        finally
        {
            for( int i = 0; i < testCase.getTestStepCount(); i++ )
                testCase.getTestStepAt( i ).finish( this, runContext );
            try
            {
                testCase.runTearDownScript( runContext, this );
            }
            catch( Throwable e )
            {
                log.error( "TearDown script of test case [" + testCase.getName() + "] failed: " + e );
            }
            timeTaken = System.currentTimeMillis() - startTime;
            testCase.runnerFinished( this );
            for( TestRunListener l : listeners )
                l.afterRun( this, runContext );
        }
    }

    public TestStepResult runTestStep( TestStep testStep )
    {
        return runTestStep( testStep, true, true );
    }

    public TestStepResult runTestStep( TestStep testStep, boolean discard, boolean checkBreakpoint )
    {
        currentStep = testStep;
        for( TestRunListener l : listeners )
        {
            l.beforeStep( this, runContext );
            l.beforeStep( this, runContext, testStep );
        }
        TestStepResult result;
        try
        {
            result = testStep.run( this, runContext );
        }
        catch( Throwable e )
        {
            WsdlTestStepResult r = new WsdlTestStepResult( ( WsdlTestStep )testStep );
            r.setError( e );
            r.setStatus( TestStepStatus.FAILED );
            result = r;
        }
        results.add( result );
        for( TestRunListener l : listeners )
            l.afterStep( this, runContext, result );
        return result;
    }

    public TestStepResult runTestStepByName( String name )
    {
        TestStep step = testCase.getTestStepByName( name );
        return step == null ? null : runTestStep( step );
    }

    public void gotoStep( int index )
    {
        gotoStepIndex = index;
    }

    public void gotoStepByName( String stepName )
    {
        int ix = testCase.getTestStepIndexByName( stepName );
        if( ix >= 0 )
            gotoStep( ix );
    }

    public Status waitUntilFinished()
    {
        Thread t = thread;
        if( t != null && t != Thread.currentThread() )
            try
            {
                t.join();
            }
            catch( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
        return status;
    }

    public void cancel( String reason )
    {
        this.reason = reason;
        status = Status.CANCELED;
        if( currentStep != null )
            currentStep.cancel();
    }

    public void fail( String reason )
    {
        this.reason = reason;
        status = Status.FAILED;
    }
}
