/*
 * Produces string values for a data generator step from a persisted XML configuration, leaving it
 * to subclasses to read and write their own settings and to compute each value. init stores the
 * property's config and owning step, makes sure a configuration element and a shared flag exist,
 * and then calls load with a reader over that element; saveConfig runs save into a builder and
 * writes the result back into the same element. prepare keeps the run context and runner for later
 * getValue calls; without a context, getValue builds a mock runner and context for the step's test
 * case, so a value can still be produced outside a run. The Swing editor is built on first request
 * and then reused.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlString;

public abstract class AbstractDataGeneratorProperty implements DataGeneratorProperty
{
	private String description;
	private String typeName;
	private DataGeneratorPropertyConfig config;
	private JComponent component;
	private WsdlDataGeneratorTestStep dataGeneratorStep;
	/**
	 * Fixed at construction and reported by supportsReadMode.
	 */
	private final boolean readModeSupported;
	private TestCaseRunContext context;
	private String currentValue;
	private TestCaseRunner runner;

	protected AbstractDataGeneratorProperty( String typeName, String description, boolean readModeSupported )
	{
		this.typeName = typeName;
		this.description = description;
		this.readModeSupported = readModeSupported;
	}

	public WsdlTestCase getTestCase()
	{
		return dataGeneratorStep.getTestCase();
	}

	public DataGeneratorPropertyConfig getConfig()
	{
		return config;
	}

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return config.getName();
	}

	/**
	 * Writes only when the name differs; the step is told of the rename with the old name, except
	 * when the property had no name before.
	 */
	public void setName( String name )
	{
		String oldName = getName();
		if( oldName == null || !oldName.equals( name ) )
		{
			config.setName( name );
			if( oldName != null )
				dataGeneratorStep.propertyRenamed( oldName );
		}
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName( String typeName )
	{
		this.typeName = typeName;
	}

	public WsdlDataGeneratorTestStep getDataGeneratorStep()
	{
		return dataGeneratorStep;
	}

	/**
	 * Must run before any method that reads config or the step, since both fields stay null until
	 * here.
	 */
	public void init( DataGeneratorPropertyConfig propertyConfig, WsdlDataGeneratorTestStep dataGeneratorStep )
	{
		this.config = propertyConfig;
		this.dataGeneratorStep = dataGeneratorStep;
		if( config.getConfiguration() == null )
			config.addNewConfiguration();

		if( config.xgetShared() == null )
			config.setShared( false );

		// load runs after the configuration element is created, so subclasses always get a reader
		// over an existing element.
		load( new XmlObjectConfigurationReader( config.getConfiguration() ) );
	}


	protected abstract void load( XmlObjectConfigurationReader reader );

	/**
	 * Swaps in the new config object without calling load again, so the subclass keeps its current
	 * in-memory settings.
	 */
	public void resetConfigOnMove( DataGeneratorPropertyConfig propertyConfig )
	{
		this.config = propertyConfig;
	}

	public void release()
	{
		// Only the context is cleared; since getValue checks just the context, later calls fall
		// back to the mock runner and context.
		context = null;
	}

	public void finish()
	{
	}

	public void saveConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		save( builder );
		// Replaces the element's content with the builder output, so any setting that save does
		// not add is dropped from the stored config.
		config.getConfiguration().set( builder.finish() );
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		return null;
	}

	protected abstract void save( XmlObjectConfigurationBuilder builder );

	public boolean isReadOnly()
	{
		return true;
	}

	public String getCurrentValue()
	{
		return currentValue;
	}

	protected void setCurrentValue( String newValue )
	{
		currentValue = newValue;
	}

	/**
	 * The fields are read once into locals. When no context is set, both runner and context are
	 * replaced by mock ones, so the subclass always gets a matching pair. The result is kept for
	 * getCurrentValue.
	 */
	public final String getValue()
	{
		TestCaseRunContext context2 = context;
		TestCaseRunner runner2 = runner;

		if( context2 == null )
		{
			runner2 = new MockTestRunner( getTestCase() );
			context2 = new MockTestRunContext( ( MockTestRunner )runner2, getDataGeneratorStep() );
		}

		currentValue = getValue( context2, runner2 );
		return currentValue;
	}

	protected abstract String getValue( TestCaseRunContext context2, TestCaseRunner runner2 );

	public void prepare( TestCaseRunContext context, TestCaseRunner runner )
	{
		this.context = context;
		this.runner = runner;
	}

	protected TestCaseRunContext getContext()
	{
		return context;
	}

	public void setValue( String value )
	{
		// default is readonly..
	}

	public ModelItem getModelItem()
	{
		return dataGeneratorStep;
	}

	public QName getType()
	{
		return XmlString.type.getName();
	}

	public JComponent getComponent()
	{
		// Built once and cached, so later calls return the same component.
		if( component == null )
		{
			component = buildUI();
		}

		return component;
	}

	protected abstract JComponent buildUI();

	public GenerateMode getMode()
	{
		DataGeneratorPropertyConfig.Mode.Enum mode = config.getMode();
		// A missing mode counts as STEP, and any other stored mode is reported as READ.
		return mode == null || mode == DataGeneratorPropertyConfig.Mode.STEP ? GenerateMode.STEP : GenerateMode.READ;
	}

	public void setMode( GenerateMode mode )
	{
		// Maps by the enum's string form, so GenerateMode names have to match the config enum's
		// names.
		config.setMode( DataGeneratorPropertyConfig.Mode.Enum.forString( mode.toString() ) );
	}

	public boolean isShared()
	{
		return config.getShared();
	}

	public void setShared( boolean enabled )
	{
		config.setShared( enabled );
	}

	public boolean supportsReadMode()
	{
		return readModeSupported;
	}

	public String getDefaultValue()
	{
		return null;
	}

	public SchemaType getSchemaType()
	{
		// Looks up the QName from getType in the built-in XMLBeans type system, which gives
		// xs:string unless a subclass overrides getType.
		return XmlBeans.getBuiltinTypeSystem().findType( getType() );
	}
}
