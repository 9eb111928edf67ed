/*
 * Holds a list of generated properties, each wrapped in a PropertyProxy and registered both in a
 * local list and with the superclass property holder. The local list is kept aligned by index with
 * the property entries in the step configuration. afterLoad builds the properties from
 * configuration, prepare prepares them and clears cached values, and run evaluates the properties
 * in STEP mode. Reading a value through a proxy caches it in lastValues until the next clear. In
 * load tests, shared properties are bound to one instance stored in the LoadTestRunContext so all
 * threads use the same generator.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.config.DataGeneratorStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.EvaluatedOnReadTestProperty;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

@SuppressWarnings( "serial" )
public class WsdlDataGeneratorTestStep extends WsdlTestStepWithProperties implements MutableTestPropertyHolder
{
	/**
	 * Its property list is index-aligned with properties; resetConfigOnMove and removeProperty
	 * rely on that order.
	 */
	private DataGeneratorStepConfig stepConfig;
	private List<DataGeneratorProperty> properties = new ArrayList<DataGeneratorProperty>();
	/**
	 * Last generated value per property name, cleared in prepare and at the start of each run.
	 */
	private StringToStringMap lastValues = new StringToStringMap();

	public WsdlDataGeneratorTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );

		if( config.getConfig() != null )
			stepConfig = ( DataGeneratorStepConfig )config.getConfig().changeType( DataGeneratorStepConfig.type );
		else
			stepConfig = ( DataGeneratorStepConfig )config.addNewConfig().changeType( DataGeneratorStepConfig.type );

		setIcon( UISupport.createImageIcon( "/datagen.gif" ) );
	}

	@Override
	public void afterLoad()
	{
		super.afterLoad();

		XmlObject[] xmlProperties = stepConfig.getPropertyList().toArray( new XmlObject[0] );
		for( XmlObject xmlProperty : xmlProperties )
		{
			// Each stored config entry is built into a concrete property by the registry and
			// wrapped in a proxy.
			PropertyProxy property = new PropertyProxy( DataGeneratorPropertyRegistry.get()
					.build( ( DataGeneratorPropertyConfig )xmlProperty, this ) );

			super.addProperty( property );
			properties.add( property );
		}
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		stepConfig = ( DataGeneratorStepConfig )config.getConfig().changeType( DataGeneratorStepConfig.type );

		// Entry i of the new configuration is handed to the property at index i.
		for( int i = 0; i < properties.size(); i++ )
			properties.get( i ).resetConfigOnMove( stepConfig.getPropertyArray( i ) );
	}

	public DataGeneratorProperty addProperty( String name, String type )
	{
		// An existing name leaves the step unchanged and returns null.
		if( getProperty( name ) == null )
		{
			PropertyProxy property = new PropertyProxy(
					DataGeneratorPropertyRegistry.get().create( type, this ) );
			property.setName( name );

			properties.add( property );
			super.addProperty( property );
			firePropertyAdded( name );
			return property;
		}

		return null;
	}

	@Override
	public void prepare( TestCaseRunner testCaseRunner, TestCaseRunContext context )
	{
		super.prepare( testCaseRunner, context );
		for( DataGeneratorProperty property : properties )
			property.prepare( context, testCaseRunner );
		lastValues.clear();
	}

	public TestStepResult run( TestCaseRunner runner, TestCaseRunContext context )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		// Clearing here means a property not in READ mode yields a fresh value once per run and
		// the same cached value for later reads in that run.
		lastValues.clear();
		result.startTimer();

		for( DataGeneratorProperty property : properties )
		{
			// Only STEP-mode properties are evaluated eagerly; the others generate when read. The
			// status is OK in every case.
			if( property.getMode() == DataGeneratorProperty.GenerateMode.STEP )
				property.getValue();
		}

		result.stopTimer();
		result.setStatus( TestStepResult.TestStepStatus.OK );
		return result;
	}

	public DataGeneratorStepConfig getDataGeneratorStepConfig()
	{
		return stepConfig;
	}

	public DataGeneratorProperty getPropertyAt( int index )
	{
		return properties.get( index );
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public TestProperty removeProperty( String name )
	{
		DataGeneratorProperty property = getProperty( name );
		if( property != null )
		{
			// The index is taken before removal so the matching configuration entry can be removed
			// too, keeping both lists aligned.
			int idx = properties.indexOf( property );
			properties.remove( idx );
			property.release();
			stepConfig.removeProperty( idx );

			return deleteProperty( name, true );
		}

		return null;
	}

	private final class PropertyProxy implements DataGeneratorProperty, EvaluatedOnReadTestProperty
	{
		private final DataGeneratorProperty property;
		/**
		 * Guards against re-entry: if generating a value reads this same property again, the inner
		 * read returns the cached value, or null, instead of recursing.
		 */
		private boolean evaluating;
		/**
		 * Set by prepare for shared properties in a load test; while set, every delegating method
		 * uses it instead of the wrapped instance.
		 */
		private DataGeneratorProperty sharedProperty;

		public PropertyProxy( DataGeneratorProperty property )
		{
			this.property = property;
		}

		public final JComponent getComponent()
		{
			return getProperty().getComponent();
		}

		public final String getDescription()
		{
			return getProperty().getDescription();
		}

		public final ModelItem getModelItem()
		{
			return getProperty().getModelItem();
		}

		public final String getName()
		{
			return getProperty().getName();
		}

		public final QName getType()
		{
			return getProperty().getType();
		}

		public final String getTypeName()
		{
			return getProperty().getTypeName();
		}

		public final synchronized String getValue()
		{
			String name = getName();
			// A property not in READ mode returns its cached value when one exists; a READ-mode
			// property is regenerated on every read.
			if( getProperty().getMode() != GenerateMode.READ && lastValues.containsKey( name ) )
				return lastValues.get( name );

			if( !evaluating )
			{
				evaluating = true;
				try
				{
					String value = getProperty().getValue();
					lastValues.put( name, value );
					// The change event reports null as the old value.
					firePropertyValueChanged( name, null, value );
				}
				finally
				{
					evaluating = false;
				}
			}
			return lastValues.get( name );
		}

		public final String getCurrentValue()
		{
			return getProperty().getCurrentValue();
		}

		public final void init( DataGeneratorPropertyConfig config, WsdlDataGeneratorTestStep step )
		{
			getProperty().init( config, step );
		}

		public final boolean isReadOnly()
		{
			return getProperty().isReadOnly();
		}

		public final void release()
		{
			property.release();
		}

		public final void resetConfigOnMove( DataGeneratorPropertyConfig config )
		{
			property.resetConfigOnMove( config );
		}

		public final void setName( String name )
		{
			getProperty().setName( name );
		}

		public final void setValue( String value )
		{
			getProperty().setValue( value );
		}

		public final GenerateMode getMode()
		{
			return getProperty().getMode();
		}

		public final void setMode( GenerateMode mode )
		{
			getProperty().setMode( mode );
			// Dropping the cached value makes the next read generate under the new mode.
			lastValues.remove( getName() );
		}

		public final void setTypeName( String typeName )
		{
			changePropertyType( this, typeName );
		}

		public final DataGeneratorPropertyConfig getConfig()
		{
			return getProperty().getConfig();
		}

		public final void prepare( TestCaseRunContext context, TestCaseRunner runner )
		{
			// Binding happens only once per proxy, only for shared properties, and only when the
			// context carries a LoadTestContext.
			if( sharedProperty == null && isShared() && context.hasProperty( "LoadTestContext" ) )
			{
				synchronized( context )
				{
					final LoadTestRunContext loadTestContext = ( LoadTestRunContext )context
							.getProperty( "LoadTestContext" );

					// For a step named "Gen" and a property named "id", the key is "Gen#id".
					final String key = WsdlDataGeneratorTestStep.this.getName() + "#" + getName();
					synchronized( loadTestContext )
					{
						if( !loadTestContext.hasProperty( key ) )
						{
							// The first thread to take the lock stores the matching property from
							// the load test's own test case, unwrapped from its proxy, and
							// prepares it; later threads find the key and skip this.
							DataGeneratorProperty property = ( ( PropertyProxy )( ( WsdlDataGeneratorTestStep )loadTestContext
									.getLoadTestRunner().getLoadTest().getTestCase()
									.getTestStepByName( WsdlDataGeneratorTestStep.this.getName() ) ).getProperty( getName() ) ).getProperty();
							loadTestContext.setProperty( key, property );
							property.prepare( context, runner );
						}

						// Every thread then binds to the same stored instance.
						sharedProperty = ( DataGeneratorProperty )loadTestContext.getProperty( key );
					}
				}
			}
			else
			{
				property.prepare( context, runner );
			}
		}

		public final String getDefaultValue()
		{
			return getProperty().getDefaultValue();
		}

		public final boolean isShared()
		{
			return getProperty().isShared();
		}

		public final void setShared( boolean shared )
		{
			getProperty().setShared( shared );
		}

		public final void finish()
		{
			// An unshared proxy finishes its own property; a shared one only unbinds and leaves
			// the common instance alone.
			if( sharedProperty == null )
			{
				getProperty().finish();
			}
			else
			{
				sharedProperty = null;
			}
		}

		public final DataGeneratorProperty getProperty()
		{
			return sharedProperty == null ? property : sharedProperty;
		}

		public final boolean isRequestPart()
		{
			return false;
		}

		public final SchemaType getSchemaType()
		{
			return XmlBeans.getBuiltinTypeSystem().findType( getType() );
		}
	}

	public void finish( TestCaseRunner testCaseRunner, TestCaseRunContext context )
	{
		for( DataGeneratorProperty property : properties )
			property.finish();
	}

	public DataGeneratorProperty changePropertyType( DataGeneratorProperty property, String newType )
	{
		// The configuration is reset to an empty element under the new type, the old property is
		// released, and a new proxy takes its place at the same index.
		DataGeneratorPropertyConfig config = property.getConfig();
		config.setType( newType );
		config.setConfiguration( XmlObject.Factory.newInstance() );
		property.release();

		int index = properties.indexOf( property );
		PropertyProxy newProperty = new PropertyProxy(
				DataGeneratorPropertyRegistry.get().build( config, this ) );
		properties.set( index, newProperty );
		super.addProperty( newProperty );

		return newProperty;
	}

	@Override
	public TestProperty addProperty( String name )
	{
		// A property added by name alone gets the first type the registry lists.
		return addProperty( name, DataGeneratorPropertyRegistry.get().getTypes()[0] );
	}

	@Override
	public DataGeneratorProperty getProperty( String name )
	{
		return ( DataGeneratorProperty )super.getProperty( name );
	}

	@Override
	public boolean renameProperty( String oldName, String newName )
	{
		// Succeeds when PropertyExpansionUtils returns a non-null result.
		if( PropertyExpansionUtils.renameProperty( getProperty( oldName ), newName, getTestCase() ) != null )
			return true;
		else
			return false;
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
	}

	public int getPropertyIndex( String name )
	{
		// Linear scan of the local list; returns -1 when no name matches.
		for( int c = 0; c < properties.size(); c++ )
		{
			if( properties.get( c ).getName().equals( name ) )
				return c;
		}

		return -1;
	}

	public String getLastReturnedValue( String name )
	{
		// Null when the property has not produced a value since the last clear.
		return lastValues.get( name );
	}

	@Override
	public void release()
	{
		super.release();

		for( DataGeneratorProperty property : properties )
			property.release();
	}
}
