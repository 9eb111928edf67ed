// Stand-in for the host framework's load test model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.LoadTestLimitTypesConfig;
import com.eviware.soapui.config.LoadStrategyConfig;
import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.loadtest.data.LoadTestStatistics;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLog;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLogErrorEntry;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyFactory;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyRegistry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class WsdlLoadTest extends AbstractWsdlModelItem<LoadTestConfig> implements LoadTest
{
    private final WsdlTestCase testCase;
    private LoadStrategy loadStrategy;
    private final LoadTestLog loadTestLog = new LoadTestLog();
    private final LoadTestStatistics statisticsModel;
    private final List<LoadTestRunListener> runListeners = new ArrayList<LoadTestRunListener>();
    private boolean resetStatisticsOnThreadCountChange = true;
    private WsdlLoadTestRunner runner;

    public WsdlLoadTest( WsdlTestCase testCase, LoadTestConfig config )
    {
        super( config, testCase, "/loadTest.gif" );
        this.testCase = testCase;
        if( !config.isSetLoadStrategy() )
            config.addNewLoadStrategy().setType( LoadStrategyRegistry.SimpleLoadStrategy.STRATEGY_TYPE );
        LoadStrategyConfig lsc = config.getLoadStrategy();
        LoadStrategyFactory factory = LoadStrategyRegistry.getInstance().getFactory( lsc.getType() );
        if( factory == null )
            factory = LoadStrategyRegistry.getInstance().getFactory( LoadStrategyRegistry.SimpleLoadStrategy.STRATEGY_TYPE );
        loadStrategy = factory.build( lsc.getConfig(), this );
        statisticsModel = new LoadTestStatistics( this );
    }

    public WsdlTestCase getTestCase()
    {
        return testCase;
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public LoadStrategy getLoadStrategy()
    {
        return loadStrategy;
    }

    public void setLoadStrategy( LoadStrategy loadStrategy )
    {
        LoadStrategy old = this.loadStrategy;
        this.loadStrategy = loadStrategy;
        LoadStrategyConfig lsc = getConfig().getLoadStrategy();
        lsc.setType( loadStrategy.getType() );
        if( loadStrategy.getConfig() != null )
            lsc.setConfig( loadStrategy.getConfig() );
        if( old != null )
            old.release();
        notifyPropertyChanged( "loadStrategy", old, loadStrategy );
    }

    public LoadTestLog getLoadTestLog()
    {
        return loadTestLog;
    }

    public LoadTestStatistics getStatisticsModel()
    {
        return statisticsModel;
    }

    public WsdlLoadTestRunner getRunner()
    {
        return runner;
    }

    public boolean isRunning()
    {
        return runner != null && runner.isRunning();
    }

    public long getThreadCount()
    {
        return getConfig().getThreadCount() <= 0 ? 1 : getConfig().getThreadCount();
    }

    public void setThreadCount( long threadCount )
    {
        long old = getThreadCount();
        if( threadCount < 1 || threadCount == old )
            return;
        getConfig().setThreadCount( ( int )threadCount );
        if( resetStatisticsOnThreadCountChange )
            statisticsModel.reset();
        notifyPropertyChanged( "threadCount", old, threadCount );
    }

    public boolean isResetStatisticsOnThreadCountChange()
    {
        return resetStatisticsOnThreadCountChange;
    }

    public void setResetStatisticsOnThreadCountChange( boolean reset )
    {
        this.resetStatisticsOnThreadCountChange = reset;
    }

    public int getStartDelay()
    {
        return getConfig().getStartDelay();
    }

    public void setStartDelay( int startDelay )
    {
        int old = getStartDelay();
        getConfig().setStartDelay( Math.max( 0, startDelay ) );
        notifyPropertyChanged( "startDelay", old, startDelay );
    }

    public long getTestLimit()
    {
        return getConfig().getTestLimit();
    }

    public void setTestLimit( long limit )
    {
        getConfig().setTestLimit( limit );
    }

    // TIME (seconds), COUNT (runs) or none
    public LoadTestLimitTypesConfig.Enum getLimitType()
    {
        return getConfig().getLimitType();
    }

    public void setLimitType( LoadTestLimitTypesConfig.Enum limitType )
    {
        getConfig().setLimitType( limitType );
    }

    public long getHistoryLimit()
    {
        return getConfig().isSetHistoryLimit() ? getConfig().getHistoryLimit() : -1;
    }

    public void setHistoryLimit( long limit )
    {
        getConfig().setHistoryLimit( ( int )limit );
    }

    public void addLoadTestRunListener( LoadTestRunListener listener )
    {
        runListeners.add( listener );
    }

    public void removeLoadTestRunListener( LoadTestRunListener listener )
    {
        runListeners.remove( listener );
    }

    public LoadTestRunListener[] getLoadTestRunListeners()
    {
        List<LoadTestRunListener> all = new ArrayList<LoadTestRunListener>();
        all.add( loadStrategy );
        all.addAll( runListeners );
        return all.toArray( new LoadTestRunListener[all.size()] );
    }

    public void addError( LoadTestLogErrorEntry entry )
    {
        loadTestLog.addEntry( entry );
    }

    public WsdlLoadTestRunner run()
    {
        runner = new WsdlLoadTestRunner( this );
        runner.start( true );
        return runner;
    }

    public void release()
    {
        if( loadStrategy != null )
            loadStrategy.release();
        super.release();
    }

    // a load test has no properties of its own

    public String[] getPropertyNames()
    {
        return new String[0];
    }

    public void setPropertyValue( String name, String value )
    {
    }

    public String getPropertyValue( String name )
    {
        return null;
    }

    public TestProperty getProperty( String name )
    {
        return null;
    }

    public Map<String, TestProperty> getProperties()
    {
        return Collections.emptyMap();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
    }

    public boolean hasProperty( String name )
    {
        return false;
    }

    public int getPropertyCount()
    {
        return 0;
    }

    public List<TestProperty> getPropertyList()
    {
        return new ArrayList<TestProperty>();
    }

    public TestProperty getPropertyAt( int index )
    {
        return null;
    }

    public String getPropertiesLabel()
    {
        return null;
    }
}
