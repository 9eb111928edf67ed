/*
 * Runs a data-source test step that feeds one row of values per run into the step's properties.
 * Each row comes from a pluggable DataSource built or created through DataSourceRegistry. The
 * step's settings and its ordered property names live in a DataSourceStepConfig. The expected call
 * order is prepare, then run or next once per row, then finish; restart chains finish and prepare.
 * When the step is shared inside a load test, all runner threads use one DataSource kept in the
 * LoadTestRunContext under a per-step-name key, together with a set of the steps using it, and
 * access to it is guarded by locking the context. Each row's values are held in currentValues and
 * read back through DataSourcePropertyHandler.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.AbstractDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class WsdlDataSourceTestStep extends WsdlTestStepWithProperties
		implements
			MutableTestPropertyHolder,
			PropertyExpansionContainer,
			XPathReferenceContainer
{
	/**
	 * Event names passed to notifyPropertyChanged when the matching config flag or value changes;
	 * DB_PREPARED_PROPERTIES_PROPERTY is also the settings key under which the prepared properties
	 * are stored as XML.
	 */
	public final static String SHARED = WsdlDataSourceTestStep.class.getName() + "@shared";
	public final static String RESTARTSHARED = WsdlDataSourceTestStep.class.getName() + "@restartShared";
	public final static String RESTARTONRUN = WsdlDataSourceTestStep.class.getName() + "@restartOnRun";
	public final static String PRELOAD = WsdlDataSourceTestStep.class.getName() + "@preload";
	public final static String FAILONEMPTY = WsdlDataSourceTestStep.class.getName() + "@failifempty";
	public final static String GOTOLOOPONEMPTY = WsdlDataSourceTestStep.class.getName() + "@gotoloopifempty";
	public final static String DATASOURCE = WsdlDataSourceTestStep.class.getName() + "@datasource";
	public final static String PROPERTIES = WsdlDataSourceTestStep.class.getName() + "@properties";
	public final static String VALUES = WsdlDataSourceTestStep.class.getName() + "@values";
    public static final String DB_PREPARED_PROPERTIES_PROPERTY = WsdlDataSourceTestStep.class.getName() + "@prepared-properties";

	private DataSourceStepConfig dataSourceStepConfig;
	private DataSource dataSource;
	/**
	 * Values of the last row returned by next, keyed by property name; it is null after prepare
	 * until a row is read, and DataSourcePropertyHandler reads it.
	 */
	private StringToStringMap currentValues;
	/**
	 * Lazily built copy of the config's property list; addProperty, removeProperty, renameProperty
	 * and moveProperty set it to null so it is rebuilt on next use.
	 */
	private StringList orderedPropertyNames;
	private ImageIcon normalIcon;
	private ImageIcon failedIcon;
	/**
	 * Zero-based row position, counting both rows skipped to reach the start row and rows read; it
	 * is compared against the end row.
	 */
	private int currentRow;
	/**
	 * Number of rows actually delivered by next since the last prepare, so skipped start rows are
	 * not counted.
	 */
	private int rowCount;
	private static final Logger logger = Logger.getLogger( WsdlDataSourceTestStep.class );

	public WsdlDataSourceTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );

		// Load-test copies get no icons.
		if( !forLoadTest )
		{
			normalIcon = UISupport.createImageIcon( "/datasource.gif" );
			failedIcon = UISupport.createImageIcon( "/datasource_failed.gif" );
			setIcon( normalIcon );
		}

		if( config.getConfig() != null )
		{
			dataSourceStepConfig = ( DataSourceStepConfig )config.getConfig().changeType( DataSourceStepConfig.type );

			// Each stored name becomes a property whose value is resolved from the current row
			// rather than stored.
			for( String propertyName : dataSourceStepConfig.getPropertyList() )
				addProperty( new DefaultTestStepProperty( propertyName, true, new DataSourcePropertyHandler(), this ) );

			// A missing restartOnRun attribute defaults to true, so older configs restart the data
			// source on every run.
			if( dataSourceStepConfig.xgetRestartOnRun() == null )
				dataSourceStepConfig.setRestartOnRun( true );
		}
		else
		{
			dataSourceStepConfig = ( DataSourceStepConfig )config.addNewConfig().changeType( DataSourceStepConfig.type );
			setRestartOnRun( true );
		}

		// Without a configured data source the step stays inert: run just returns a timed result
		// and next has no data source to read from.
		if( dataSourceStepConfig.getDataSource() != null )
		{
			this.dataSource = DataSourceRegistry.get().build( dataSourceStepConfig.getDataSource(), this );
		}
    }

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		// Rebinds to the moved config and passes the new data-source config on, so both keep
		// writing into the same XML.
		dataSourceStepConfig = ( DataSourceStepConfig )config.getConfig().changeType( DataSourceStepConfig.type );

		if( dataSource != null )
			dataSource.setConfig( dataSourceStepConfig.getDataSource() );
	}

	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();

		if( dataSource != null )
		{
			try
			{
				// With restartOnRun, every run finishes and re-prepares the source, so it starts
				// again from the start row.
				if( isRestartOnRun() )
					restart( testRunner, runContext );

				if( orderedPropertyNames == null )
					orderedPropertyNames = getOrderedPropertyNames();

				if( orderedPropertyNames.isEmpty() )
					throw new Exception( "Missing properties for DataSource" );

				// An empty source only fails or jumps when one of the two flags is set; otherwise
				// it falls to the OK branch, which only warns when currentValues is null or empty.
				if( !next( testRunner, runContext ) && ( isFailOnEmpty() || isGotoLoopOnEmpty() ) )
				{
					if( isGotoLoopOnEmpty() )
					{
						result.setStatus( TestStepResult.TestStepStatus.OK );

						// Searches forward from the step after this one for the first loop step
						// whose data-source name equals this step's name, then continues at the
						// step after that loop. For example, with this step at index 1 and its
						// loop at index 4, execution goes to index 5.
						int ix = runContext.getCurrentStepIndex() + 1;
						WsdlTestCase testCase = getTestCase();

						while( ix < testCase.getTestStepCount() )
						{
							WsdlTestStep testStep = testCase.getTestStepAt( ix );
							if( testStep instanceof WsdlDataSourceLoopTestStep )
							{
								WsdlDataSourceLoopTestStep loopStep = ( WsdlDataSourceLoopTestStep )testStep;
								if( loopStep.getDataSourceStep().equals( getName() ) )
								{
									testRunner.gotoStep( ix + 1 );
									result.addMessage( "Going to loop [" + loopStep.getName() + "] on empty" );
									setIcon( normalIcon );
									break;
								}
							}

							ix++ ;
						}

						// The loop ends with ix equal to the step count only when no matching loop
						// step was found, because a match breaks out with ix inside the range.
						if( ix == testCase.getTestStepCount() )
						{
							result.setStatus( TestStepResult.TestStepStatus.FAILED );
							result.addMessage( "Missing Loop Step to go to" );
							setIcon( failedIcon );
						}
					}
					else
					{
						result.setStatus( TestStepResult.TestStepStatus.FAILED );
						result.addMessage( "Failed due to missing data" );
						setIcon( failedIcon );
					}
				}
				else
				{
					result.setStatus( TestStepResult.TestStepStatus.OK );
					if( currentValues == null || currentValues.isEmpty() )
					{
						result.addMessage( "Missing property values in DataSource Row" );
					}
					setIcon( normalIcon );
				}
			}
			catch( Throwable e )
			{
				e.printStackTrace();
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				result.setError( e );
				setIcon( failedIcon );
			}
		}

		result.stopTimer();
		return result;
	}

	public void restart( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		if( dataSource != null )
		{
			// Finishing first releases or unregisters the previous run before prepare resets the
			// row counters.
			finish( testRunner, runContext );
		}

		prepare( testRunner, runContext );
	}

	public boolean isShared()
	{
		return dataSourceStepConfig.getShared();
	}

	public boolean isRestartShared()
	{
		return dataSourceStepConfig.getRestartShared();
	}

	/**
	 * Each flag setter writes the config and fires a change event only when the value actually
	 * changes.
	 */
	public void setShared( boolean arg0 )
	{
		boolean oldArg0 = isShared();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setShared( arg0 );
			notifyPropertyChanged( SHARED, oldArg0, arg0 );
		}
	}

	public void setRestartShared( boolean arg0 )
	{
		boolean oldArg0 = isRestartShared();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setRestartShared( arg0 );
			notifyPropertyChanged( RESTARTSHARED, oldArg0, arg0 );
		}
	}

	public boolean isRestartOnRun()
	{
		return dataSourceStepConfig.getRestartOnRun();
	}

	public void setRestartOnRun( boolean arg0 )
	{
		boolean oldArg0 = isRestartOnRun();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setRestartOnRun( arg0 );
			notifyPropertyChanged( RESTARTONRUN, oldArg0, arg0 );
		}
	}

	public boolean isFailOnEmpty()
	{
		return dataSourceStepConfig.getFailOnEmpty();
	}

	public void setFailOnEmpty( boolean arg0 )
	{
		boolean oldArg0 = isFailOnEmpty();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setFailOnEmpty( arg0 );
			notifyPropertyChanged( FAILONEMPTY, oldArg0, arg0 );
		}
	}

	public boolean isGotoLoopOnEmpty()
	{
		return dataSourceStepConfig.getGotoLoopOnEmpty();
	}

	public void setGotoLoopOnEmpty( boolean arg0 )
	{
		boolean oldArg0 = isGotoLoopOnEmpty();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setGotoLoopOnEmpty( arg0 );
			notifyPropertyChanged( GOTOLOOPONEMPTY, oldArg0, arg0 );
		}
	}

	public boolean isPreload()
	{
		return dataSourceStepConfig.getPreload();
	}

	public void setPreload( boolean arg0 )
	{
		boolean oldArg0 = isPreload();
		if( arg0 != oldArg0 )
		{
			dataSourceStepConfig.setPreload( arg0 );
			notifyPropertyChanged( PRELOAD, oldArg0, arg0 );
		}
	}

	public String getEndRow()
	{
		return dataSourceStepConfig.getEndRow();
	}

	/**
	 * Start and end rows are stored as strings because they may hold property expansions; they are
	 * expanded and parsed only when rows are read.
	 */
	public void setEndRow( String arg0 )
	{
		dataSourceStepConfig.setEndRow( arg0 );
	}

	public String getStartRow()
	{
		return dataSourceStepConfig.getStartRow();
	}

	public void setStartRow( String arg0 )
	{
		dataSourceStepConfig.setStartRow( arg0 );
	}

	public TestProperty removeProperty( String name )
	{
		int ix = indexOfProperty( name );
		// The config list and the base class's properties are kept in the same order, so the index
		// found here removes the matching config entry.
		if( ix >= 0 )
		{
			orderedPropertyNames = null;
			dataSourceStepConfig.removeProperty( ix );
			return super.deleteProperty( name, true );
		}

		return null;
	}

	private int indexOfProperty( String name )
	{
		return dataSourceStepConfig.getPropertyList().indexOf( name );
	}

	public TestProperty addProperty( String name )
	{
		int ix = indexOfProperty( name );
		// Duplicate names are refused: null is returned and nothing changes.
		if( ix == -1 )
		{
			dataSourceStepConfig.addNewProperty().setStringValue( name );
			DefaultTestStepProperty property = new DefaultTestStepProperty( name, true,
					new DataSourcePropertyHandler(), this );
			super.addProperty( property );
			orderedPropertyNames = null;
			firePropertyAdded( name );
			return property;
		}

		return null;
	}

	public void finish( TestCaseRunner runner, TestCaseRunContext runContext )
	{
		// In shared load-test mode this step only unregisters itself; the shared source is
		// finished by the last step to leave, and only once the load test runner has stopped
		// running.
		super.finish( runner, runContext );

		if( dataSource == null )
			return;

		DataSource dsToFinish = null;

		if( isShared() && runContext.hasProperty( "LoadTestContext" ) )
		{
			LoadTestRunContext context = ( LoadTestRunContext )runContext.getProperty( "LoadTestContext" );
			synchronized( context )
			{
				String key = sharedKey();
				Set steps = ( Set )context.getProperty( key + "Steps" );
				if( steps != null )
				{
					steps.remove( this );
					if( steps.isEmpty() && !context.getLoadTestRunner().isRunning() )
					{
						dsToFinish = ( DataSource )context.getProperty( key );
					}
				}
			}
		}
		else
		{
			dsToFinish = dataSource;
		}

		if( dsToFinish != null )
		{
			dsToFinish.finish( runner, runContext );
		}
	}

	public int getCurrentRow()
	{
		return currentRow;
	}

	/**
	 * SneakyThrows lets the checked exceptions thrown below escape without a throws clause, so
	 * callers receive them unchecked.
	 */
	@SneakyThrows
	public void prepare( TestCaseRunner runner, TestCaseRunContext runContext )
	{
		// Resets row state on every prepare, so the row counters and values restart from zero.
		currentValues = null;
		currentRow = 0;
		rowCount = 0;

		if( dataSource == null )
		{
			throw new Exception( "DataSource not set in step [" + getName() + "]" );
		}

		// The first step to prepare under a given name prepares, optionally preloads and positions
		// its own DataSource, and publishes it along with a set holding itself. Later steps only
		// join that set, and re-prepare the shared source first when it is exhausted and
		// restartShared is set.
		if( isShared() && runContext.hasProperty( "LoadTestContext" ) )
		{
			LoadTestRunContext context = ( LoadTestRunContext )runContext.getProperty( "LoadTestContext" );
			String key = sharedKey();
			synchronized( context )
			{
				if( !context.hasProperty( key ) )
				{
					dataSource.prepare( runner, runContext, getOrderedPropertyNames() );
					if( isPreload() )
					{
						System.out.println( "Loading shared data in prepare" );
						dataSource.load( runner, runContext, getOrderedPropertyNames() );

						if( !positionAtStartRow( runner, runContext, dataSource ) )
							throw new Exception( "Failed to position DataSource at start-row" );
					}
					context.setProperty( key, dataSource );
					HashSet steps = new HashSet();
					steps.add( this );
					context.setProperty( key + "Steps", steps );
				}
				else
				{
					DataSource sharedDataSource = ( DataSource )context.getProperty( key );

					if( sharedDataSource.isExhausted() && isRestartShared() )
					{
						sharedDataSource.finish( runner, runContext );
						sharedDataSource.prepare( runner, runContext, getOrderedPropertyNames() );

						if( isPreload() )
						{
							System.out.println( "Reloading shared data in prepare" );
							sharedDataSource.load( runner, runContext, getOrderedPropertyNames() );

							if( !positionAtStartRow( runner, runContext, sharedDataSource ) )
								throw new Exception( "Failed to position DataSource at start-row" );
						}
					}

					Set steps = ( Set )context.getProperty( key + "Steps" );
					steps.add( this );
				}
			}
		}
		else
		{
			// Without sharing, or outside a load test, the step prepares its own source and, when
			// preloading, loads it and skips to the start row right away.
			dataSource.prepare( runner, runContext, getOrderedPropertyNames() );

			if( isPreload() )
			{
				dataSource.load( runner, runContext, getOrderedPropertyNames() );

				if( !positionAtStartRow( runner, runContext, dataSource ) )
					throw new Exception( "Failed to position DataSource at start-row" );
			}
		}

		super.prepare( runner, runContext );
	}

	@SneakyThrows
	public boolean next( TestCaseRunner runner, TestCaseRunContext context )
	{
		// Picks the source to read: the shared one from the load-test context when sharing,
		// otherwise this step's own. A shared source is loaded and positioned on first use.
		DataSource ds = dataSource;

		if( isShared() && context.hasProperty( "LoadTestContext" ) )
		{
			LoadTestRunContext loadTestContext = ( LoadTestRunContext )context.getProperty( "LoadTestContext" );
			synchronized( loadTestContext )
			{
				String key = sharedKey();
				ds = ( DataSource )loadTestContext.getProperty( key );
				if( ds == null )
				{
					logger.debug( "Failed to find shared datasource [" + key + "] for [" + getName() + "]" );
					return false;
				}

				if( !ds.isLoaded() )
				{
					ds.load( runner, context, getOrderedPropertyNames() );
					currentRow = 0;

					if( !positionAtStartRow( runner, context, ds ) )
						return false;
				}
			}
		}
		else if( !ds.isLoaded() )
		{
			ds.load( runner, context, getOrderedPropertyNames() );
			currentRow = 0;
		}

		// Start-row skipping happens here on the first read, except for a shared preloaded source,
		// which prepare has already positioned.
		if( currentRow == 0 && ( !isShared() || !isPreload() ) )
		{
			if( !positionAtStartRow( runner, context, ds ) )
				return false;
		}

		// The end row is inclusive and defaults to -1, meaning no limit. For example, with start
		// row 2 and end row 3, rows 2 and 3 are returned; the next call sees currentRow 4, which
		// is greater than 3, and returns false.
		int endRow = StringUtils.parseInt( PropertyExpander.expandProperties( context, getEndRow() ), -1 );

		if( endRow != -1 && currentRow > endRow )
			return false;

		StringToStringMap nextValues = null;
		DataSource nxt = ds;
		// Reading and any restart happen while holding the data source's lock, so concurrent
		// runners using a shared source do not interleave reads.
		synchronized( ds )
		{
			nextValues = ds.next( runner, context, getOrderedPropertyNames() );

			// An exhausted shared source with restartShared is recycled in place: finished,
			// prepared, loaded, repositioned and read again, so the shared data wraps around
			// instead of ending.
			if( nextValues == null && isShared() && isRestartShared() )
			{
				System.out.println( "Restarting shared datasource in next" );
				ds.finish( runner, context );
				ds.prepare( runner, context, getOrderedPropertyNames() );
				ds.load( runner, context, getOrderedPropertyNames() );
				currentRow = 0;

				if( !positionAtStartRow( runner, context, ds ) )
					throw new Exception( "Failed to position DataSource at start-row" );

				nextValues = ds.next( runner, context, getOrderedPropertyNames() );
			}
		}

		if( nextValues == null )
			return false;

		boolean trim = isTrimValues();
		boolean entitize = isEntitizeValues();
		boolean expandProps = isExpandProperties();

		// Transforms each value in a fixed order: property expansion first, then trimming, then
		// XML entitizing. Because of this order, whitespace produced by an expansion is also
		// trimmed and expanded text is also escaped.
		if( trim || entitize || expandProps )
		{
			for( String key : nextValues.keySet() )
			{
				String value = nextValues.get( key );

				if( expandProps )
				{
					value = PropertyExpander.expandProperties( context, value );
				}

				if( trim )
					value = value.trim();

				if( entitize )
					value = XmlUtils.entitize( value );

				nextValues.put( key, value );
			}
		}

		// The old and new row maps are both passed to the VALUES change event, and setEqualsOnThis
		// is called on each first.
		StringToStringMap oldValues = currentValues;
		currentValues = nextValues;
		currentValues.setEqualsOnThis( true );
		if( oldValues != null )
			oldValues.setEqualsOnThis( true );
		notifyPropertyChanged( VALUES, oldValues, currentValues );

		// The counters advance only after a row is actually delivered.
		currentRow++ ;
		rowCount++ ;

		return true;
	}

	public boolean isEntitizeValues()
	{
		return dataSourceStepConfig.getEntitizeValues();
	}

	public void setEntitizeValues( boolean entitize )
	{
		dataSourceStepConfig.setEntitizeValues( entitize );
	}

	public boolean isTrimValues()
	{
		return dataSourceStepConfig.getTrimValues();
	}

	public void setTrimValues( boolean trim )
	{
		dataSourceStepConfig.setTrimValues( trim );
	}

	public boolean isExpandProperties()
	{
		return dataSourceStepConfig.getExpandProperties();
	}

	public void setExpandProperties( boolean expand )
	{
		dataSourceStepConfig.setExpandProperties( expand );
	}

	public int getRowCount()
	{
		return rowCount;
	}

	/**
	 * Advances by reading rows from wherever currentRow stands now, so callers reset currentRow to
	 * 0 first when they want an absolute position. A start row of 3 reads and drops three rows,
	 * and a source with fewer rows than that makes this return false.
	 */
	private boolean positionAtStartRow( TestCaseRunner runner, TestCaseRunContext context, DataSource ds )
	{
		if( ds == null )
			return false;

		int startRow = StringUtils.parseInt( PropertyExpander.expandProperties( context, getStartRow() ), 0 );
		while( currentRow < startRow )
		{
			// A null name list is passed because the skipped rows' values are never used.
			if( ds.next( runner, context, null ) == null )
				return false;

			currentRow++ ;
		}

		return true;
	}

	/**
	 * Public entry point that restarts positioning from row zero on this step's own data source,
	 * not on a shared one.
	 */
	public boolean repositionAtStartRow( TestCaseRunner runner, TestCaseRunContext context )
	{
		if( dataSource == null )
			return false;

		currentRow = 0;
		return positionAtStartRow( runner, context, dataSource );
	}

	/**
	 * The shared-context key depends only on the step name, so steps with the same name across
	 * load-test threads use the same source; the key plus "Steps" holds the set of registered
	 * steps.
	 */
	private String sharedKey()
	{
		return "datasource#" + getName();
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		// Gathers the expansions in the start and end row strings plus any that the data source
		// reports, so renames and refactoring can find them.
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( this, this, "startRow" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( this, this, "endRow" ) );

		if( dataSource != null )
		{
			PropertyExpansion[] expansions = dataSource.getPropertyExpansions();
			if( expansions != null )
				result.addAll( Arrays.asList( expansions ) );
		}

		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * Property values are never stored: each read looks up the property's name in the current row,
	 * and before the first row is read every property returns null.
	 */
	private final class DataSourcePropertyHandler extends DefaultTestStepProperty.PropertyHandlerAdapter
	{
		public final String getValue( DefaultTestStepProperty property )
		{
			if( currentValues == null )
				return null;

			return currentValues.get( property.getName() );
		}
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}
	
	public DataSource setDataSource(String dataSourceName) {
		// Choosing the type already in use keeps the existing instance and its settings. Any other
		// type releases the old source and replaces it with a fresh one from the registry.
		if (dataSource != null && dataSource.getType().equals(dataSourceName)) {
			return dataSource;
		}
		DataSource oldDataSource = dataSource;

		if (oldDataSource != null) {
			oldDataSource.release();
		}
		dataSource = DataSourceRegistry.get().create(dataSourceName, this);
		notifyPropertyChanged(DATASOURCE, oldDataSource, dataSource);
		return dataSource;
	}

	public int getPropertyCount()
	{
		return dataSourceStepConfig.sizeOfPropertyArray();
	}

	public String getPropertyNameAt( int index )
	{
		return dataSourceStepConfig.getPropertyList().get( index );
	}

	/**
	 * Renaming by index takes the same path as renaming by name, so property expansions are
	 * updated too.
	 */
	public void setPropertyNameAt( int index, String name )
	{
		renameProperty( getPropertyNameAt( index ), name );
	}

	public DataSourceStepConfig getDataSourceStepConfig()
	{
		return dataSourceStepConfig;
	}

	public String[] getPropertyNames()
	{
		return getOrderedPropertyNames().toStringArray();
	}

	/**
	 * Built from the config list on demand and reused until an add, remove, rename or move clears
	 * it.
	 */
	public StringList getOrderedPropertyNames()
	{
		if( orderedPropertyNames == null )
			orderedPropertyNames = new StringList( dataSourceStepConfig.getPropertyList() );
		return orderedPropertyNames;
	}

	public void beforeSave()
	{
		super.beforeSave();

		// Only AbstractDataSource instances write their settings back into the config before the
		// project is saved.
		if( dataSource instanceof AbstractDataSource )
		{
			( ( AbstractDataSource )dataSource ).saveConfig();
		}
	}

	public XPathReference[] getXPathReferences()
	{
		if( dataSource instanceof XPathReferenceContainer )
		{
			return ( ( XPathReferenceContainer )dataSource ).getXPathReferences();
		}

		return null;
	}

	public void resolve( ResolveContext<?> context )
	{
		super.resolve( context );

		if( dataSource != null )
			dataSource.resolve( context );
	}

	@Override
	protected void addExternalDependencies( List<ExternalDependency> dependencies )
	{
		super.addExternalDependencies( dependencies );

		if( dataSource instanceof AbstractDataSource )
			( ( AbstractDataSource )dataSource ).addExternalDependency( dependencies );
	}

	@Override
	public boolean renameProperty( String name, String newName )
	{
		// Unknown names are refused with false, leaving everything unchanged.
		int index = indexOfProperty( name );
		if( index == -1 )
			return false;

		name = getPropertyNameAt( index );
		dataSourceStepConfig.getPropertyList().set( index, newName );
		orderedPropertyNames = null;

		// refactor to update property expansions
		PropertyExpansionUtils.renameProperty( ( DefaultTestStepProperty )getProperty( name ), newName, getTestCase() );

		// Called with the old name after the config list and expansions use the new one.
		propertyRenamed( name );
		return true;
	}

	public void moveProperty( String name, int newIndex )
	{
		int index = indexOfProperty( name );
		if( index == -1 )
			return;

		// Clamps the target into range, so moving to -5 places the property first and a too-large
		// index places it last.
		if( newIndex < 0 )
			newIndex = 0;
		else if( newIndex >= getPropertyCount() )
			newIndex = getPropertyCount() - 1;

		// After removing the entry the list is one shorter, so a target equal to the old last
		// index is now past the end and the name is appended instead of inserted. For example,
		// with three properties and newIndex 2, removal leaves two entries and the name is
		// appended as the third.
		dataSourceStepConfig.removeProperty( index );
		if( newIndex < getPropertyCount() )
			dataSourceStepConfig.insertNewProperty( newIndex ).setStringValue( name );
		else
			dataSourceStepConfig.addNewProperty().setStringValue( name );

		orderedPropertyNames = null;

		super.moveProperty( name, newIndex );
	}

    public void setPreparedProperties( StringToStringMap properties ){
        StringToStringMap oldProperties = getPreparedProperties();

        // Stored as XML in the step settings rather than in the DataSourceStepConfig, and read
        // back by getPreparedProperties.
        getSettings().setString( DB_PREPARED_PROPERTIES_PROPERTY, properties.toXml() );

        notifyPropertyChanged(DB_PREPARED_PROPERTIES_PROPERTY, oldProperties, properties);
    }
    public StringToStringMap getPreparedProperties(){
        return StringToStringMap.fromXml( getSettings().getString(DB_PREPARED_PROPERTIES_PROPERTY, null) );
    }
}
