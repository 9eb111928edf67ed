/*
 * Records named, property-expanded values into a pluggable DataSink each time the step runs. The
 * sink is built from the step's XML config through DataSinkRegistry, and the properties live in an
 * XmlBeans-backed holder over that same config. A run goes prepare, then run (which calls write),
 * then finish. When the step is shared and the run context carries a "LoadTestContext", the first
 * thread's sink is prepared once, stored in the load test context under "datasink#" plus the step
 * name, and used under locks by all threads. That shared sink is finished by a listener after the
 * load test ends rather than after each test-case run.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.DataSinkStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.AbstractDataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSinkRegistry;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.LoadTestRunListenerAdapter;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * TestStep for recording of TestProperties
 *
 */

public class WsdlDataSinkTestStep extends WsdlTestStep implements MutableTestPropertyHolder, XPathReferenceContainer {
	/**
	 * Event names passed to notifyPropertyChanged: SHARED by setShared, FAILONEMPTY by
	 * setFailOnEmpty and DATASINK by setDataSink.
	 */
	public final static String SHARED = WsdlDataSinkTestStep.class.getName() + "@shared";
	public final static String FAILONEMPTY = WsdlDataSinkTestStep.class.getName() + "@failifempty";
	public final static String DATASINK = "dataSink";
	public final static String PROPERTIES = WsdlDataSinkTestStep.class.getName() + "@properties";
	public final static String VALUES = WsdlDataSinkTestStep.class.getName() + "@values";
	/**
	 * Typed view of this step's config element; resetConfigOnMove replaces it, and it supplies the
	 * shared and skip-on-empty flags, the sink config and the properties.
	 */
	private DataSinkStepConfig dataSinkConfig;
	/**
	 * Null until a sink element is loaded or setDataSink picks a type; while it is null, prepare
	 * and run fail with an exception.
	 */
	private DataSink dataSink;
	/**
	 * The icons are created only outside load tests; run switches between them to show the outcome
	 * of the last run.
	 */
	private ImageIcon normalIcon;
	private ImageIcon failedIcon;

	private final static Logger log = Logger.getLogger( WsdlDataSinkTestStep.class );
	/**
	 * Stores the step's recorded properties inside the config's properties element.
	 */
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlDataSinkTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );

		if( !forLoadTest )
		{
			normalIcon = UISupport.createImageIcon( "/datasink.gif" );
			failedIcon = UISupport.createImageIcon( "/datasink_failed.gif" );
			setIcon( normalIcon );
		}

		// The stored config is reused if present, otherwise a new element is added; either way it
		// is retyped to DataSinkStepConfig so the typed accessors work.
		if( config.getConfig() != null )
		{
			dataSinkConfig = ( DataSinkStepConfig ) config.getConfig().changeType( DataSinkStepConfig.type );
		}
		else
		{
			dataSinkConfig = ( DataSinkStepConfig ) config.addNewConfig().changeType( DataSinkStepConfig.type );
		}

		// A sink is built only when a sink element was saved, so a new step starts with no sink.
		if( dataSinkConfig.getDataSink() != null )
		{
			dataSink = DataSinkRegistry.get().build( dataSinkConfig.getDataSink(), this );
		}

		// A properties element must exist before the holder wraps it.
		if( dataSinkConfig.getProperties() == null )
			dataSinkConfig.addNewProperties();

		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, dataSinkConfig.getProperties() );
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );

		// The step, its sink and its property holder are all rebound to the element at the new
		// position, so all three keep pointing at the same config.
		dataSinkConfig = ( DataSinkStepConfig ) config.getConfig().changeType( DataSinkStepConfig.type );
		if( dataSink != null )
		{
			dataSink.setConfig( dataSinkConfig.getDataSink() );
		}

		propertyHolder.resetPropertiesConfig( dataSinkConfig.getProperties() );
	}

	@Override
	public void resolve( ResolveContext<?> context )
	{
		super.resolve( context );
		if( dataSink != null )
			dataSink.resolve( context );
	}

	@Override
	protected void addExternalDependencies( List<ExternalDependency> dependencies )
	{
		super.addExternalDependencies( dependencies );
		// Only sinks derived from AbstractDataSink contribute external dependencies.
		if( dataSink instanceof AbstractDataSink )
			( ( AbstractDataSink ) dataSink ).addExternalDependency( dependencies );
	}

	/**
	 * The outcome follows write: a non-null map means OK and is kept on the result, while null
	 * means the sink refused the save or no shared sink was registered. Any exception, including a
	 * missing sink, also fails the step, is set as the error and is logged.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		DataSinkTestStepResult result = new DataSinkTestStepResult();
		result.startTimer();

		try
		{
			if( dataSink == null )
			{
				throw new Exception( "DataSink not set in step [" + getName() + "]" );
			}

			StringToStringMap values = write( testRunner, runContext );
			if( values != null )
			{
				result.setStatus( TestStepResult.TestStepStatus.OK );
				result.setValues( values );
				setIcon( normalIcon );
			}
			else
			{
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				result.addMessage( "Failed" );
				setIcon( failedIcon );
			}
		}
		catch( Exception e )
		{
			result.setStatus( TestStepResult.TestStepStatus.FAILED );
			result.setError( e );
			setIcon( failedIcon );
			SoapUI.logError( e );
		}

		result.stopTimer();
		return result;
	}

	/**
	 * Run result that also carries the name-to-value map that was written.
	 */
	public class DataSinkTestStepResult extends WsdlTestStepResult
	{
		private StringToStringMap values;

		public DataSinkTestStepResult()
		{
			super( WsdlDataSinkTestStep.this );
		}

		public StringToStringMap getValues()
		{
			return values;
		}

		public void setValues( StringToStringMap values )
		{
			this.values = values;
		}

		@Override
		public void discard()
		{
			// The values are dropped before the base result discards its own data.
			if( values != null )
				values = null;

			super.discard();
		}
	}

	public boolean isSkipOnEmpty()
	{
		return dataSinkConfig.getSkipOnEmpty();
	}

	/**
	 * Writes the skip-on-empty flag and fires FAILONEMPTY, but only when the value actually
	 * changes.
	 */
	public void setFailOnEmpty( boolean failOnEmpty )
	{
		boolean old = isSkipOnEmpty();
		if( failOnEmpty != old )
		{
			dataSinkConfig.setSkipOnEmpty( failOnEmpty );
			notifyPropertyChanged( FAILONEMPTY, old, failOnEmpty );
		}
	}

	public boolean isShared()
	{
		return dataSinkConfig.getShared();
	}

	/**
	 * Fires SHARED only when the flag actually changes.
	 */
	public void setShared( boolean parallell )
	{
		boolean old = isShared();
		if( parallell != old )
		{
			dataSinkConfig.setShared( parallell );
			notifyPropertyChanged( SHARED, old, parallell );
		}
	}

	@Override
	public void finish( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		super.finish( testRunner, runContext );

		// In shared load-test mode the sink is left open here because other threads still write to
		// it, and SharedLoadTestRunListener finishes it later. Otherwise this step's own sink is
		// finished after each test-case run.
		DataSink tmpSink = null;
		if( !isShared() || !runContext.hasProperty( "LoadTestContext" ) )
		{
			tmpSink = dataSink;
		}
		if( tmpSink != null )
			tmpSink.finish( testRunner, runContext );
	}

	/**
	 * Must run before write: the sink is prepared either on every run or, in shared load-test
	 * mode, once per load test, and only then does the base prepare run.
	 */
	@Override
	public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
	{
		if( dataSink == null )
		{
			throw new Exception( "DataSink not set in step [" + getName() + "]" );
		}

		// Handle shared dataSink
		if( isShared() && runContext.hasProperty( "LoadTestContext" ) )
		{
			LoadTestRunContext ctx = ( LoadTestRunContext ) runContext
					.getProperty( "LoadTestContext" );
			String key = getSharedDataSinkPropertyName();

			// The unlocked check skips the lock once the sink is registered. The second check
			// under the ctx lock lets only the first racing thread prepare its sink, store it and
			// register a single listener.
			if( !ctx.hasProperty( key ) )
			{
				// lazy initialize a shared dataSink..
				synchronized ( ctx )
				{
					if( !ctx.hasProperty( key ) )
					{
						// The sink is prepared before it is published, so another thread never
						// gets an unprepared shared sink from write.
						dataSink.prepare( testRunner, runContext );
						ctx.setProperty( key, dataSink );

						ctx.getLoadTestRunner().getLoadTest()
								.addLoadTestRunListener( new SharedLoadTestRunListener() );
					}
				}
			}
		}
		else
			dataSink.prepare( testRunner, runContext );

		super.prepare( testRunner, runContext );
	}

	/**
	 * Each property value is expanded against the run context and the map is passed to the sink.
	 * For example, a property id whose expansion resolves to 42 is saved as id=42. Returns the
	 * map, or null when save returns false or, in shared mode, no sink is registered under the
	 * key.
	 */
	public StringToStringMap write( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		DataSink tmpSink = dataSink;

		// Handle shared dataSink
		if( isShared() && runContext.hasProperty( "LoadTestContext" ) )
		{
			LoadTestRunContext ctx = ( LoadTestRunContext ) runContext
					.getProperty( "LoadTestContext" );
			// The sink is read under the same ctx lock that prepare uses to store it.
			synchronized ( ctx )
			{
				tmpSink = ( DataSink ) ctx.getProperty( getSharedDataSinkPropertyName() );
				if( tmpSink == null )
					return null;
			}
		}

		StringToStringMap map = new StringToStringMap();
		for( String name : propertyHolder.getPropertyNames() )
		{
			map.put( name, PropertyExpander.expandProperties( runContext, propertyHolder.getPropertyValue( name ) ) );
		}

		// Saves are serialized per sink instance because in shared mode several threads hold the
		// same sink.
		synchronized ( tmpSink )
		{
			if( !tmpSink.save( testRunner, runContext, map ) )
				return null;
		}

		return map;
	}

	/**
	 * Key of the shared sink in the load test context; it depends on the step name, so steps with
	 * different names get different sinks.
	 */
	public String getSharedDataSinkPropertyName()
	{
		return "datasink#" + getName();
	}

	public DataSink getDataSink()
	{
		return dataSink;
	}

	/**
	 * If the current sink already has the requested type it is kept. Otherwise the old sink is
	 * released, a new one is created from the registry and DATASINK is fired with the old and new
	 * sinks. Returns the sink now in use.
	 */
	public DataSink setDataSink( String type )
	{
		if( dataSink != null && dataSink.getType().equals( type ) )
			return dataSink;

		DataSink oldDataSink = dataSink;
		if( oldDataSink != null )
			oldDataSink.release();

		dataSink = DataSinkRegistry.get().create( type, this );
		notifyPropertyChanged( DATASINK, oldDataSink, dataSink );
		return dataSink;
	}

	public DataSinkStepConfig getDataSinkStepConfig()
	{
		return dataSinkConfig;
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		if( dataSink != null )
			dataSink.beforeSave();
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		// The expansions of the step's own properties come first, followed by the sink's
		// expansions when a sink is set.
		result.addAll( Arrays.asList( propertyHolder.getPropertyExpansions() ) );
		if( dataSink != null )
			result.addAll( Arrays.asList( dataSink.getPropertyExpansions() ) );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	public XPathReference[] getXPathReferences()
	{
		// Returns null when there is no sink or the sink holds no XPath references.
		if( dataSink instanceof XPathReferenceContainer )
			return ( ( XPathReferenceContainer ) dataSink ).getXPathReferences();
		else
			return null;
	}

	public boolean renameProperty( String oldName, String newName )
	{
		// True when PropertyExpansionUtils returns a non-null result for the renamed property
		// within this test case.
		return PropertyExpansionUtils.renameProperty( propertyHolder.getProperty( oldName ), newName, getTestCase() ) != null;
	}

	/**
	 * This method and the property-holder methods below delegate to propertyHolder, so they read
	 * and write the config's properties element.
	 */
	public TestProperty addProperty( String name )
	{
		return propertyHolder.addProperty( name );
	}

	public void addTestPropertyListener( TestPropertyListener testPropertyListener )
	{
		propertyHolder.addTestPropertyListener( testPropertyListener );
	}

	public Map<String, TestProperty> getProperties()
	{
		return propertyHolder.getProperties();
	}

	public TestProperty getProperty( String name )
	{
		return propertyHolder.getProperty( name );
	}

	public TestProperty getPropertyAt( int index )
	{
		return propertyHolder.getPropertyAt( index );
	}

	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount();
	}

	public List<TestProperty> getPropertyList()
	{
		return propertyHolder.getPropertyList();
	}

	public String[] getPropertyNames()
	{
		return propertyHolder.getPropertyNames();
	}

	public String getPropertyValue( String name )
	{
		return propertyHolder.getPropertyValue( name );
	}

	public TestProperty removeProperty( String propertyName )
	{
		return propertyHolder.removeProperty( propertyName );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
	}

	public boolean hasProperty( String name )
	{
		return propertyHolder.hasProperty( name );
	}

	public void setPropertyValue( String name, String value )
	{
		propertyHolder.setPropertyValue( name, value );
	}

	public void setPropertyValue( String propertyName, Object value )
	{
		// String.valueOf turns a null value into the text "null".
		setPropertyValue( propertyName, String.valueOf( value ) );
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		propertyHolder.moveProperty( propertyName, targetIndex );
	}

	/**
	 * Registered once per load test by prepare. After the load test it finishes the step's sink
	 * with no runner or context, then removes itself so it fires only once.
	 */
	private class SharedLoadTestRunListener extends LoadTestRunListenerAdapter
	{
		private WsdlDataSinkTestStep dataSinkStep = WsdlDataSinkTestStep.this;

		@Override
		public void afterLoadTest( LoadTestRunner runner, LoadTestRunContext context )
		{
			dataSinkStep.dataSink.finish( null, null );
			runner.getLoadTest().removeLoadTestRunListener( this );
		}
	}
}
