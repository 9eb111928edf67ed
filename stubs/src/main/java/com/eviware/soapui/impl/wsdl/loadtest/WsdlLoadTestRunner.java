// Stand-in for the host framework's load test runner: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLogErrorEntry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlLoadTestRunner implements LoadTestRunner
{
    private final WsdlLoadTest loadTest;
    private final Context context;
    private final List<Thread> threads = new ArrayList<Thread>();
    private volatile Status status = Status.INITIALIZED;
    private volatile String reason;
    private volatile long startTime, endTime;
    private volatile long runCount, completedRuns;
    private Thread mainThread;
    // a runner thread that ends on an error fails the run
    private final Thread.UncaughtExceptionHandler failOnError = ( thread, e ) -> fail( e.toString() );

    public WsdlLoadTestRunner( WsdlLoadTest loadTest )
    {
        this.loadTest = loadTest;
        this.context = new Context( loadTest );
    }

    private class Context extends DefaultPropertyExpansionContext implements LoadTestRunContext
    {
        Context( WsdlLoadTest loadTest )
        {
            super( loadTest );
        }

        public LoadTestRunner getLoadTestRunner()
        {
            return WsdlLoadTestRunner.this;
        }

        public TestStep getCurrentStep()
        {
            return null;
        }

        public int getCurrentStepIndex()
        {
            return -1;
        }

        public Object getProperty( String testStep, String propertyName )
        {
            return null;
        }

        public LoadTestRunner getTestRunner()
        {
            return WsdlLoadTestRunner.this;
        }
    }

    public WsdlLoadTest getLoadTest()
    {
        return loadTest;
    }

    public WsdlLoadTest getTestRunnable()
    {
        return loadTest;
    }

    public TestRunContext getRunContext()
    {
        return context;
    }

    public void start( boolean async )
    {
        mainThread = new Thread( this::internalRun, "LoadTestRunner [" + loadTest.getName() + "]" );
        mainThread.setUncaughtExceptionHandler( failOnError );
        mainThread.start();
        if( !async )
            waitUntilFinished();
    }

    private void internalRun()
    {
        status = Status.RUNNING;
        startTime = System.currentTimeMillis();
        LoadTestRunListener[] listeners = loadTest.getLoadTestRunListeners();
        for( LoadTestRunListener l : listeners )
            l.beforeLoadTest( this, context );
        loadTest.getStatisticsModel().reset();
        startThreads( listeners );
        for( LoadTestRunListener l : listeners )
            l.loadTestStarted( this, context );
        // the strategy may change the thread count while the test runs: threads are added or retire
        while( getRunningThreadCount() > 0 )
        {
            sleep( 100 );
            loadTest.getLoadStrategy().recalculate( this, context );
            if( status == Status.RUNNING && !limitReached() )
                startThreads( listeners );
        }
        endTime = System.currentTimeMillis();
        for( LoadTestRunListener l : listeners )
            l.loadTestStopped( this, context );
        if( status == Status.RUNNING )
            status = Status.FINISHED;
        for( LoadTestRunListener l : listeners )
            l.afterLoadTest( this, context );
    }

    private void startThreads( LoadTestRunListener[] listeners )
    {
        for( int i = getRunningThreadCount(); i < loadTest.getThreadCount(); i++ )
        {
            final int index = i;
            Thread t = new Thread( () -> runThread( index, listeners ), "LoadTest thread " + i );
            t.setUncaughtExceptionHandler( failOnError );
            synchronized( this )
            {
                threads.add( t );
            }
            t.start();
            if( loadTest.getStartDelay() > 0 )
                sleep( loadTest.getStartDelay() );
        }
    }

    private void runThread( int index, LoadTestRunListener[] listeners )
    {
        WsdlTestCase testCase = loadTest.getTestCase();
        long run;
        while( status == Status.RUNNING && index < loadTest.getThreadCount() && ( run = claimRun() ) >= 0 )
        {
            StringToObjectMap props = new StringToObjectMap();
            props.put( TestRunContext.THREAD_INDEX, index );
            props.put( TestRunContext.RUN_COUNT, run );
            props.put( TestRunContext.LOAD_TEST_RUNNER, this );
            props.put( TestRunContext.LOAD_TEST_CONTEXT, context );
            WsdlTestCaseRunner runner = new WsdlTestCaseRunner( testCase, props );
            for( LoadTestRunListener l : listeners )
                l.beforeTestCase( this, context, runner, runner.getRunContext() );
            // a strategy cancels the run in beforeTestCase when it is not to take place
            if( runner.getStatus() == Status.CANCELED )
                continue;
            runner.start( false );
            synchronized( this )
            {
                completedRuns++ ;
            }
            for( TestStepResult result : runner.getResults() )
            {
                for( LoadTestRunListener l : listeners )
                    l.afterTestStep( this, context, runner, runner.getRunContext(), result );
                loadTest.getStatisticsModel().addResult( testCase.getIndexOfTestStep( result.getTestStep() ), result );
                if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
                    loadTest.addError( new LoadTestLogErrorEntry( "Step Failed", result.getTestStep().getName()
                            + " failed", result ) );
            }
            for( LoadTestRunListener l : listeners )
                l.afterTestCase( this, context, runner, runner.getRunContext() );
            loadTest.getStatisticsModel().getHistory().sample();
        }
    }

    // the number of the next run, or -1 when the limit is reached
    private synchronized long claimRun()
    {
        return limitReached() ? -1 : runCount++ ;
    }

    private boolean limitReached()
    {
        long limit = loadTest.getTestLimit();
        if( limit <= 0 )
            return false;
        if( "COUNT".equals( String.valueOf( loadTest.getConfig().getLimitType() ) ) )
            return runCount >= limit;
        return System.currentTimeMillis() - startTime >= limit * 1000;
    }

    public float getProgress()
    {
        long limit = loadTest.getTestLimit();
        if( limit <= 0 )
            return -1;
        if( "COUNT".equals( String.valueOf( loadTest.getConfig().getLimitType() ) ) )
            return Math.min( 1f, ( float )completedRuns / limit );
        return Math.min( 1f, ( System.currentTimeMillis() - startTime ) / ( limit * 1000f ) );
    }

    private static void sleep( long ms )
    {
        try
        {
            Thread.sleep( ms );
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
    }

    // drops the threads that have ended, so the list holds the running ones only
    public synchronized int getRunningThreadCount()
    {
        threads.removeIf( t -> !t.isAlive() );
        return threads.size();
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
        return ( endTime == 0 ? System.currentTimeMillis() : endTime ) - startTime;
    }

    public Status waitUntilFinished()
    {
        Thread t = mainThread;
        if( t != null )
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

    public boolean hasStopped()
    {
        return status != Status.RUNNING && status != Status.INITIALIZED;
    }
}
