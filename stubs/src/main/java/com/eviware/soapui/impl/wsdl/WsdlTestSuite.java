// Stand-in for the host framework's test suite model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;

public class WsdlTestSuite extends AbstractWsdlModelItem<TestSuiteConfig> implements TestSuite, MutableTestPropertyHolder
{
    private static final Logger log = Logger.getLogger( WsdlTestSuite.class );
    private final WsdlProject project;
    private final List<WsdlTestCase> testCases = new ArrayList<WsdlTestCase>();
    private final List<TestSuiteListener> listeners = new ArrayList<TestSuiteListener>();
    private final List<TestSuiteRunListener> runListeners = new ArrayList<TestSuiteRunListener>();
    private final XmlBeansPropertiesTestPropertyHolder propertyHolder;

    public WsdlTestSuite( WsdlProject project, TestSuiteConfig config )
    {
        super( config, project, "/testSuite.gif" );
        this.project = project;
        if( !config.isSetProperties() )
            config.addNewProperties();
        propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
        for( TestCaseConfig tc : config.getTestCaseList() )
            testCases.add( buildTestCase( tc, false ) );
    }

    public WsdlTestCase buildTestCase( TestCaseConfig config, boolean forLoadTest )
    {
        return new WsdlTestCase( this, config, forLoadTest );
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public String getLabel()
    {
        return getName() + ( isDisabled() ? " (disabled)" : "" );
    }

    public boolean isDisabled()
    {
        return getConfig().getDisabled();
    }

    public void setDisabled( boolean disabled )
    {
        boolean old = isDisabled();
        getConfig().setDisabled( disabled );
        notifyPropertyChanged( DISABLED_PROPERTY, old, disabled );
    }

    public TestSuiteRunType getRunType()
    {
        return "PARALLELL".equals( String.valueOf( getConfig().getRunType() ) ) || "PARALLEL".equals( String.valueOf( getConfig().getRunType() ) )
                ? TestSuiteRunType.PARALLEL : TestSuiteRunType.SEQUENTIAL;
    }

    public int getTestCaseCount()
    {
        return testCases.size();
    }

    public WsdlTestCase getTestCaseAt( int index )
    {
        return testCases.get( index );
    }

    public WsdlTestCase getTestCaseByName( String name )
    {
        for( WsdlTestCase tc : testCases )
            if( tc.getName().equals( name ) )
                return tc;
        return null;
    }

    public WsdlTestCase getTestCaseById( UUID id )
    {
        for( WsdlTestCase tc : testCases )
            if( tc.getId().equals( id.toString() ) )
                return tc;
        return null;
    }

    public List<TestCase> getTestCaseList()
    {
        return new ArrayList<TestCase>( testCases );
    }

    public int getIndexOfTestCase( TestCase testCase )
    {
        return testCases.indexOf( testCase );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<WsdlTestCase>( testCases );
    }

    public WsdlTestCase addNewTestCase( String name )
    {
        TestCaseConfig config = getConfig().addNewTestCase();
        config.setName( name );
        return addTestCase( buildTestCase( config, false ) );
    }

    public WsdlTestCase importTestCase( WsdlTestCase testCase, String name, int index )
    {
        return importTestCase( testCase, name, index, true, true, true );
    }

    // copies a test case (of any suite) into this one; load and security tests only when asked, and
    // with new ids when it is a copy rather than a move
    public WsdlTestCase importTestCase( WsdlTestCase testCase, String name, int index, boolean includeLoadTests,
                                        boolean includeSecurityTests, boolean createCopy )
    {
        testCase.beforeSave();
        TestCaseConfig config = index < 0 || index >= testCases.size() ? getConfig().addNewTestCase()
                : getConfig().insertNewTestCase( index );
        config.set( testCase.getConfig() );
        config.setName( name );
        if( !includeLoadTests )
            config.setLoadTestArray( new LoadTestConfig[0] );
        if( !includeSecurityTests )
            config.setSecurityTestArray( new SecurityTestConfig[0] );
        WsdlTestCase result = buildTestCase( config, false );
        if( createCopy )
            ModelSupport.createNewIds( result );
        if( index < 0 || index >= testCases.size() )
            testCases.add( result );
        else
            testCases.add( index, result );
        for( TestSuiteListener l : new ArrayList<TestSuiteListener>( listeners ) )
            l.testCaseAdded( result );
        return result;
    }

    private WsdlTestCase addTestCase( WsdlTestCase testCase )
    {
        testCases.add( testCase );
        for( TestSuiteListener l : new ArrayList<TestSuiteListener>( listeners ) )
            l.testCaseAdded( testCase );
        return testCase;
    }

    public void removeTestCase( TestCase testCase )
    {
        int ix = testCases.indexOf( testCase );
        if( ix < 0 )
            return;
        testCases.remove( ix );
        for( TestSuiteListener l : new ArrayList<TestSuiteListener>( listeners ) )
            l.testCaseRemoved( testCase );
        ( ( WsdlTestCase )testCase ).release();
        getConfig().removeTestCase( ix );
    }

    // swaps a test case for one built from a config read back from disk
    public WsdlTestCase replace( WsdlTestCase testCase, TestCaseConfig newConfig )
    {
        int ix = testCases.indexOf( testCase );
        if( ix < 0 || newConfig == null )
            return null;
        // the case stays in the suite under its name: listeners hear of the new one only (a removal would
        // delete the case's file of a composite project)
        testCases.remove( ix );
        testCase.release();
        TestCaseConfig config = getConfig().getTestCaseArray( ix );
        config.set( newConfig );
        WsdlTestCase result = buildTestCase( config, false );
        testCases.add( ix, result );
        for( TestSuiteListener l : new ArrayList<TestSuiteListener>( listeners ) )
            l.testCaseAdded( result );
        return result;
    }

    public WsdlTestCase moveTestCase( int ix, int offset )
    {
        WsdlTestCase testCase = testCases.get( ix );
        if( offset == 0 )
            return testCase;
        int target = Math.max( 0, Math.min( testCases.size() - 1, ix + offset ) );
        TestCaseConfig copy = ( TestCaseConfig )testCase.getConfig().copy();
        testCases.remove( ix );
        getConfig().removeTestCase( ix );
        TestCaseConfig newConfig = getConfig().insertNewTestCase( target );
        newConfig.set( copy );
        testCase.setConfig( newConfig );
        testCases.add( target, testCase );
        for( TestSuiteListener l : new ArrayList<TestSuiteListener>( listeners ) )
            l.testCaseMoved( testCase, ix, target - ix );
        return testCase;
    }

    public void addTestSuiteListener( TestSuiteListener listener )
    {
        listeners.add( listener );
    }

    public void removeTestSuiteListener( TestSuiteListener listener )
    {
        listeners.remove( listener );
    }

    public TestSuiteListener[] getTestSuiteListeners()
    {
        return listeners.toArray( new TestSuiteListener[listeners.size()] );
    }

    public void addTestSuiteRunListener( TestSuiteRunListener listener )
    {
        runListeners.add( listener );
    }

    public void removeTestSuiteRunListener( TestSuiteRunListener listener )
    {
        runListeners.remove( listener );
    }

    public TestSuiteRunListener[] getTestSuiteRunListeners()
    {
        return runListeners.toArray( new TestSuiteRunListener[runListeners.size()] );
    }

    public TestSuiteRunner run( PropertiesMap context, boolean async )
    {
        WsdlTestSuiteRunner runner = new WsdlTestSuiteRunner( this, context );
        runner.start( async );
        return runner;
    }

    // the setup and teardown scripts, run before the first and after the last test case
    public Object runSetupScript( TestSuiteRunContext context, TestSuiteRunner runner ) throws Exception
    {
        return runScript( getConfig().isSetSetupScript() ? getConfig().getSetupScript().getStringValue() : null, context,
                runner );
    }

    public Object runTearDownScript( TestSuiteRunContext context, TestSuiteRunner runner ) throws Exception
    {
        return runScript( getConfig().isSetTearDownScript() ? getConfig().getTearDownScript().getStringValue() : null,
                context, runner );
    }

    private Object runScript( String script, TestSuiteRunContext context, TestSuiteRunner runner ) throws Exception
    {
        return SoapUIScriptEngineRegistry.run( this, script, "context", context, "runner", runner, "testSuite", this );
    }

    public void beforeSave()
    {
        for( WsdlTestCase tc : testCases )
            tc.beforeSave();
    }

    public void release()
    {
        for( WsdlTestCase tc : testCases )
            tc.release();
        super.release();
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    // properties

    public TestProperty addProperty( String name )
    {
        return propertyHolder.addProperty( name );
    }

    public TestProperty removeProperty( String name )
    {
        return propertyHolder.removeProperty( name );
    }

    public boolean renameProperty( String name, String newName )
    {
        return propertyHolder.renameProperty( name, newName );
    }

    public void moveProperty( String name, int targetIndex )
    {
        propertyHolder.moveProperty( name, targetIndex );
    }

    public String[] getPropertyNames()
    {
        return propertyHolder.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        propertyHolder.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return propertyHolder.getPropertyValue( name );
    }

    public TestProperty getProperty( String name )
    {
        return propertyHolder.getProperty( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return propertyHolder.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return propertyHolder.hasProperty( name );
    }

    public int getPropertyCount()
    {
        return propertyHolder.getPropertyCount();
    }

    public List<TestProperty> getPropertyList()
    {
        return propertyHolder.getPropertyList();
    }

    public TestProperty getPropertyAt( int index )
    {
        return propertyHolder.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Test Properties";
    }

    // runs the test cases one after the other (or all at once for a parallel suite)
    public static class WsdlTestSuiteRunner implements TestSuiteRunner
    {
        private final WsdlTestSuite testSuite;
        private final PropertiesMap properties;
        private final RunContext runContext;
        private final List<TestCaseRunner> results = new ArrayList<TestCaseRunner>();
        private volatile Status status = Status.INITIALIZED;
        private volatile String reason;
        private long startTime, timeTaken;
        private Thread thread;

        public WsdlTestSuiteRunner( WsdlTestSuite testSuite, PropertiesMap properties )
        {
            this.testSuite = testSuite;
            this.properties = properties == null ? new PropertiesMap() : properties;
            runContext = new RunContext();
        }

        // the context the scripts and run listeners of the suite share; the test cases start with its values
        private class RunContext extends DefaultPropertyExpansionContext implements TestSuiteRunContext
        {
            RunContext()
            {
                super( testSuite );
                putAll( properties );
            }

            public WsdlTestSuite getTestSuite()
            {
                return testSuite;
            }

            public WsdlTestSuiteRunner getTestRunner()
            {
                return WsdlTestSuiteRunner.this;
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
        }

        public WsdlTestSuite getTestSuite()
        {
            return testSuite;
        }

        public List<TestCaseRunner> getResults()
        {
            return results;
        }

        public WsdlTestSuite getTestRunnable()
        {
            return testSuite;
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
            return timeTaken;
        }

        public Status waitUntilFinished()
        {
            Thread t = thread;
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

        public void start( boolean async )
        {
            if( async )
            {
                // An async run gets a new thread of its own in this stub, where SoapUI runs it on
                // its shared thread pool.
                thread = new Thread( this::runAll, "TestSuiteRunner [" + testSuite.getName() + "]" );
                thread.start();
            }
            else
                runAll();
        }

        private void runAll()
        {
            status = Status.RUNNING;
            startTime = System.currentTimeMillis();
            List<TestSuiteRunListener> listeners = SoapUIListenerRegistry.getListenersThen( TestSuiteRunListener.class,
                    Arrays.asList( testSuite.getTestSuiteRunListeners() ) );
            try
            {
                testSuite.runSetupScript( runContext, this );
            }
            catch( Exception e )
            {
                log.error( "Setup script of test suite [" + testSuite.getName() + "] failed", e );
                fail( e.toString() );
            }
            for( TestSuiteRunListener listener : listeners )
                listener.beforeRun( this, runContext );
            List<TestCaseRunner> running = new ArrayList<TestCaseRunner>();
            boolean parallel = testSuite.getRunType() == TestSuiteRunType.PARALLEL;
            for( TestCase tc : testSuite.getTestCaseList() )
            {
                if( status != Status.RUNNING )
                    break;
                if( tc.isDisabled() )
                    continue;
                PropertiesMap p = new PropertiesMap();
                p.putAll( runContext );
                for( TestSuiteRunListener listener : listeners )
                    listener.beforeTestCase( this, runContext, tc );
                TestCaseRunner r = tc.run( p, parallel );
                results.add( r );
                running.add( r );
            }
            // Listeners hear afterTestCase only here, in one batch after every enabled case has
            // been started, even for a sequential suite; SoapUI calls afterTestCase as each case
            // finishes, before the next case's beforeTestCase.
            for( TestCaseRunner r : running )
            {
                r.waitUntilFinished();
                if( r.getStatus() == Status.FAILED && status == Status.RUNNING )
                    status = Status.FAILED;
                for( TestSuiteRunListener listener : listeners )
                    listener.afterTestCase( this, runContext, r );
            }
            if( status == Status.RUNNING )
                status = Status.FINISHED;
            try
            {
                testSuite.runTearDownScript( runContext, this );
            }
            catch( Exception e )
            {
                log.error( "TearDown script of test suite [" + testSuite.getName() + "] failed", e );
            }
            timeTaken = System.currentTimeMillis() - startTime;
            for( TestSuiteRunListener listener : listeners )
                listener.afterRun( this, runContext );
        }

        public void cancel( String reason )
        {
            this.reason = reason;
            status = Status.CANCELED;
            for( TestCaseRunner r : new ArrayList<TestCaseRunner>( results ) )
                r.cancel( reason );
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

        public TestSuiteRunContext getRunContext()
        {
            return runContext;
        }
    }
}
