/*
 * Keeps one shared registry that maps data generator property type names to their implementation
 * classes. It creates each new property config inside the owning step's configuration.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.support.registry.AbstractRegistry;

/**
 * Registry for DataGeneratorProperty types
 *
 */

public class DataGeneratorPropertyRegistry
		extends
		AbstractRegistry<DataGeneratorProperty, DataGeneratorPropertyConfig, WsdlDataGeneratorTestStep>
{
	private static DataGeneratorPropertyRegistry instance;

	public DataGeneratorPropertyRegistry()
	{
		mapType( "Script", ScriptProperty.class );
		mapType( "Template", TemplateProperty.class );
		mapType( NumberProperty.TYPE, NumberProperty.class );
		mapType( ListProperty.TYPE, ListProperty.class );
	}

	@Override
	protected DataGeneratorPropertyConfig addNewConfig(
			WsdlDataGeneratorTestStep dgStep )
	{
		// Appends a new property element to the step's config and sets its mode to STEP, so new
		// properties start in step mode.
		DataGeneratorPropertyConfig result = dgStep.getDataGeneratorStepConfig()
				.addNewProperty();
		result.setMode( DataGeneratorPropertyConfig.Mode.STEP );
		return result;
	}

	public static DataGeneratorPropertyRegistry get()
	{
		// The shared instance is created on the first call and returned after that.
		if( instance == null )
			instance = new DataGeneratorPropertyRegistry();

		return instance;
	}
}
