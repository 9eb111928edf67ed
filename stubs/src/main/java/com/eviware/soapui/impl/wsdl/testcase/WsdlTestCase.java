// Stand-in for the host framework's test case model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl.testcase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlTestCase extends AbstractWsdlModelItem<TestCaseConfig> implements TestCase, MutableTestPropertyHolder
{
    private final WsdlTestSuite testSuite;
    private final boolean forLoadTest;
    private final List<WsdlTestStep> testSteps = new ArrayList<WsdlTestStep>();
    private final List<WsdlLoadTest> loadTests = new ArrayList<WsdlLoadTest>();
    private final List<SecurityTest> securityTests = new ArrayList<SecurityTest>();
    private final List<TestRunListener> runListeners = new ArrayList<TestRunListener>();
    private XmlBeansPropertiesTestPropertyHolder propertyHolder;

    public WsdlTestCase( WsdlTestSuite testSuite, TestCaseConfig config, boolean forLoadTest )
    {
        super( config, testSuite, "/testCase.gif" );
        this.testSuite = testSuite;
        this.forLoadTest = forLoadTest;
        if( !config.isSetProperties() )
            config.addNewProperties();
        propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
        for( TestStepConfig tsc : config.getTestStepList() )
        {
            WsdlTestStep step = createTestStepFromConfig( tsc );
            if( step != null )
                testSteps.add( step );
        }
        for( WsdlTestStep step : testSteps )
            step.afterLoad();
        if( !forLoadTest )
        {
            for( LoadTestConfig lc : config.getLoadTestList() )
                loadTests.add( buildLoadTest( lc ) );
            for( SecurityTestConfig sc : config.getSecurityTestList() )
                securityTests.add( buildSecurityTest( sc ) );
        }
    }

    protected WsdlTestStep createTestStepFromConfig( TestStepConfig config )
    {
        WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory( config.getType() );
        if( factory != null )
            return factory.buildTestStep( this, config, forLoadTest );
        // a step of a type no factory knows stays in place (its config is kept) and fails when run
        return new WsdlTestStep( this, config, false, forLoadTest )
        {
            public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
            {
                WsdlTestStepResult result = new WsdlTestStepResult( this );
                result.addMessage( "Unknown test step type [" + getConfig().getType() + "]" );
                result.setStatus( TestStepResult.TestStepStatus.FAILED );
                return result;
            }
        };
    }

    public WsdlLoadTest buildLoadTest( LoadTestConfig config )
    {
        return new WsdlLoadTest( this, config );
    }

    protected SecurityTest buildSecurityTest( SecurityTestConfig config )
    {
        return new SecurityTest( this, config );
    }

    public boolean isForLoadTest()
    {
        return forLoadTest;
    }

    public WsdlTestSuite getTestSuite()
    {
        return testSuite;
    }

    public WsdlProject getProject()
    {
        return testSuite.getProject();
    }

    public ModelItem getModelItem()
    {
        return this;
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

    // setup and teardown scripts, run by the runner before the first and after the last step

    public String getSetupScript()
    {
        return getConfig().isSetSetupScript() ? getConfig().getSetupScript().getStringValue() : null;
    }

    public void setSetupScript( String script )
    {
        String old = getSetupScript();
        if( !getConfig().isSetSetupScript() )
            getConfig().addNewSetupScript();
        getConfig().getSetupScript().setStringValue( script );
        notifyPropertyChanged( "setupScript", old, script );
    }

    public String getTearDownScript()
    {
        return getConfig().isSetTearDownScript() ? getConfig().getTearDownScript().getStringValue() : null;
    }

    public void setTearDownScript( String script )
    {
        String old = getTearDownScript();
        if( !getConfig().isSetTearDownScript() )
            getConfig().addNewTearDownScript();
        getConfig().getTearDownScript().setStringValue( script );
        notifyPropertyChanged( "tearDownScript", old, script );
    }

    public Object runSetupScript( TestCaseRunContext context, TestCaseRunner runner ) throws Exception
    {
        return runScript( getSetupScript(), context, runner );
    }

    public Object runTearDownScript( TestCaseRunContext context, TestCaseRunner runner ) throws Exception
    {
        return runScript( getTearDownScript(), context, runner );
    }

    private Object runScript( String script, TestCaseRunContext context, TestCaseRunner runner ) throws Exception
    {
        return SoapUIScriptEngineRegistry.run( this, script, "context", context, "testRunner", runner, "testCase", this );
    }

    public boolean getFailOnError()
    {
        return !getConfig().isSetFailOnError() || getConfig().getFailOnError();
    }

    public boolean getKeepSession()
    {
        return getConfig().getKeepSession();
    }

    public List<? extends ModelItem> getChildren()
    {
        List<ModelItem> result = new ArrayList<ModelItem>( testSteps );
        result.addAll( loadTests );
        return result;
    }

    // test steps

    public int getTestStepCount()
    {
        return testSteps.size();
    }

    public WsdlTestStep getTestStepAt( int index )
    {
        return testSteps.get( index );
    }

    public int getIndexOfTestStep( TestStep testStep )
    {
        return testSteps.indexOf( testStep );
    }

    public List<TestStep> getTestStepList()
    {
        return new ArrayList<TestStep>( testSteps );
    }

    public Map<String, TestStep> getTestSteps()
    {
        Map<String, TestStep> result = new LinkedHashMap<String, TestStep>();
        for( WsdlTestStep step : testSteps )
            result.put( step.getName(), step );
        return result;
    }

    public WsdlTestStep getTestStepByName( String name )
    {
        for( WsdlTestStep step : testSteps )
            if( step.getName().equals( name ) )
                return step;
        return null;
    }

    public WsdlTestStep getTestStepById( UUID id )
    {
        for( WsdlTestStep step : testSteps )
            if( step.getId().equals( id.toString() ) )
                return step;
        return null;
    }

    public int getTestStepIndexByName( String name )
    {
        for( int i = 0; i < testSteps.size(); i++ )
            if( testSteps.get( i ).getName().equals( name ) )
                return i;
        return -1;
    }

    public <T extends TestStep> List<T> getTestStepsOfType( Class<T> stepType )
    {
        List<T> result = new ArrayList<T>();
        for( WsdlTestStep step : testSteps )
            if( stepType.isInstance( step ) )
                result.add( stepType.cast( step ) );
        return result;
    }

    public <T extends TestStep> T findPreviousStepOfType( TestStep referenceStep, Class<T> stepClass )
    {
        for( int i = testSteps.indexOf( referenceStep ) - 1; i >= 0; i-- )
            if( stepClass.isInstance( testSteps.get( i ) ) )
                return stepClass.cast( testSteps.get( i ) );
        return null;
    }

    public <T extends TestStep> T findNextStepOfType( TestStep referenceStep, Class<T> stepClass )
    {
        int ix = testSteps.indexOf( referenceStep );
        for( int i = ix + 1; ix >= 0 && i < testSteps.size(); i++ )
            if( stepClass.isInstance( testSteps.get( i ) ) )
                return stepClass.cast( testSteps.get( i ) );
        return null;
    }

    public WsdlTestStep addTestStep( String type, String name )
    {
        return insertTestStep( type, name, -1 );
    }

    public WsdlTestStep addTestStep( TestStepConfig config )
    {
        return insertTestStep( config, -1 );
    }

    public WsdlTestStep insertTestStep( String type, String name, int index )
    {
        WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory( type );
        if( factory == null )
            return null;
        TestStepConfig config = factory.createNewTestStep( this, name );
        return config == null ? null : insertTestStep( config, index );
    }

    public WsdlTestStep insertTestStep( TestStepConfig stepConfig, int index )
    {
        boolean append = index < 0 || index >= testSteps.size();
        TestStepConfig config = append ? getConfig().addNewTestStep() : getConfig().insertNewTestStep( index );
        config.set( stepConfig );
        WsdlTestStep step = createTestStepFromConfig( config );
        if( step == null )
        {
            getConfig().removeTestStep( append ? getConfig().sizeOfTestStepArray() - 1 : index );
            return null;
        }
        if( append )
        {
            testSteps.add( step );
            index = testSteps.size() - 1;
        }
        else
            testSteps.add( index, step );
        step.afterLoad();
        for( TestSuiteListener l : testSuite.getTestSuiteListeners() )
            l.testStepAdded( step, index );
        return step;
    }

    public WsdlTestStep insertNewStep( WsdlTestStepFactory factory, int index, ReadyApiActions action )
    {
        return insertNewStep( factory, index, action, null );
    }

    public WsdlTestStep insertNewStep( WsdlTestStepFactory factory, int index, ReadyApiActions action,
                                       WsdlTestStepFactory.Source source )
    {
        // The action and source arguments are ignored in this stub, whereas the real test case
        // reports the action to analytics.
        String name = factory.getTestStepName();
        for( int c = 2; getTestStepByName( name ) != null; c++ )
            name = factory.getTestStepName() + " " + c;
        TestStepConfig config = factory.createNewTestStep( this, name );
        return config == null ? null : insertTestStep( config, index );
    }

    public WsdlTestStep importTestStep( WsdlTestStep step, String name, int index, boolean createCopy )
    {
        step.beforeSave();
        TestStepConfig config = ( TestStepConfig )step.getConfig().copy();
        config.setName( name );
        if( createCopy )
            config.setId( UUID.randomUUID().toString() );
        return insertTestStep( config, index );
    }

    public WsdlTestStep[] importTestSteps( WsdlTestStep[] steps, int index, boolean createCopies )
    {
        List<WsdlTestStep> result = new ArrayList<WsdlTestStep>();
        for( WsdlTestStep step : steps )
        {
            step.beforeSave();
            TestStepConfig config = ( TestStepConfig )step.getConfig().copy();
            if( createCopies )
                config.setId( UUID.randomUUID().toString() );
            WsdlTestStep imported = insertTestStep( config, index );
            if( imported != null )
            {
                result.add( imported );
                if( index >= 0 )
                    index++;
            }
        }
        return result.toArray( new WsdlTestStep[result.size()] );
    }

    public void removeTestStep( WsdlTestStep testStep )
    {
        int ix = testSteps.indexOf( testStep );
        if( ix < 0 )
            return;
        testSteps.remove( ix );
        for( TestSuiteListener l : testSuite.getTestSuiteListeners() )
            l.testStepRemoved( testStep, ix );
        testStep.release();
        getConfig().removeTestStep( ix );
    }

    public void moveTestStep( int index, int offset )
    {
        if( offset == 0 )
            return;
        int target = Math.max( 0, Math.min( testSteps.size() - 1, index + offset ) );
        WsdlTestStep step = testSteps.get( index );
        step.beforeSave();
        TestStepConfig copy = ( TestStepConfig )step.getConfig().copy();
        testSteps.remove( index );
        getConfig().removeTestStep( index );
        TestStepConfig newConfig = getConfig().insertNewTestStep( target );
        newConfig.set( copy );
        step.resetConfigOnMove( newConfig );
        testSteps.add( target, step );
        for( TestSuiteListener l : testSuite.getTestSuiteListeners() )
            l.testStepMoved( step, index, target - index );
    }

    // load and security tests

    public int getLoadTestCount()
    {
        return loadTests.size();
    }

    public WsdlLoadTest getLoadTestAt( int index )
    {
        return loadTests.get( index );
    }

    public WsdlLoadTest getLoadTestByName( String name )
    {
        for( WsdlLoadTest lt : loadTests )
            if( lt.getName().equals( name ) )
                return lt;
        return null;
    }

    public int getIndexOfLoadTest( LoadTest loadTest )
    {
        return loadTests.indexOf( loadTest );
    }

    public List<LoadTest> getLoadTestList()
    {
        return new ArrayList<LoadTest>( loadTests );
    }

    public WsdlLoadTest addNewLoadTest( String name )
    {
        LoadTestConfig config = getConfig().addNewLoadTest();
        config.setName( name );
        WsdlLoadTest lt = buildLoadTest( config );
        loadTests.add( lt );
        for( TestSuiteListener l : testSuite.getTestSuiteListeners() )
            l.loadTestAdded( lt );
        return lt;
    }

    public SecurityTest addNewSecurityTest( String name )
    {
        SecurityTestConfig config = getConfig().addNewSecurityTest();
        config.setName( name );
        SecurityTest st = buildSecurityTest( config );
        securityTests.add( st );
        for( TestSuiteListener l : testSuite.getTestSuiteListeners() )
            l.securityTestAdded( st );
        return st;
    }

    public List<SecurityTest> getSecurityTestList()
    {
        return new ArrayList<SecurityTest>( securityTests );
    }

    public SecurityTest getSecurityTestByName( String name )
    {
        for( SecurityTest st : securityTests )
            if( st.getName().equals( name ) )
                return st;
        return null;
    }

    public int getSecurityTestCount()
    {
        return securityTests.size();
    }

    // running

    private final Set<WsdlTestCaseRunner> activeRunners = ConcurrentHashMap.newKeySet();

    public WsdlTestCaseRunner run( PropertiesMap properties, boolean async )
    {
        StringToObjectMap map = new StringToObjectMap();
        if( properties != null )
            map.putAll( properties );
        WsdlTestCaseRunner runner = new WsdlTestCaseRunner( this, map );
        activeRunners.add( runner );
        runner.start( async );
        return runner;
    }

    void runnerFinished( WsdlTestCaseRunner runner )
    {
        activeRunners.remove( runner );
    }

    // true while a run started from this test case has not finished
    public boolean isRunning()
    {
        return !activeRunners.isEmpty();
    }

    public void addTestRunListener( TestRunListener listener )
    {
        runListeners.add( listener );
    }

    public void removeTestRunListener( TestRunListener listener )
    {
        runListeners.remove( listener );
    }

    public TestRunListener[] getTestRunListeners()
    {
        return runListeners.toArray( new TestRunListener[runListeners.size()] );
    }

    public void beforeSave()
    {
        for( WsdlTestStep step : testSteps )
            step.beforeSave();
    }

    /**
     * This does nothing in this stub, whereas the real test case hands the call on to its test
     * steps.
     */
    public void afterCopy( WsdlTestSuite oldTestSuite, WsdlTestCase oldTestCase )
    {
    }

    public void release()
    {
        for( WsdlTestStep step : testSteps )
            step.release();
        super.release();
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
}
