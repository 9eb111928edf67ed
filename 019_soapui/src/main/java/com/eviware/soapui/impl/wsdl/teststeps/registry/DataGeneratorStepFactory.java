/*
 * Supplies the DataGen step type: the constructor passes its type id, label, description and icon
 * to the base factory, buildTestStep turns a stored config into a WsdlDataGeneratorTestStep, and
 * createNewTestStep makes a new config only under a valid, unexpired license.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;

public class DataGeneratorStepFactory extends WsdlTestStepFactory
{
	/**
	 * Used both by the constructor and by createNewTestStep, so the factory's id and the type
	 * written into new configs stay the same.
	 */
	public final static String DATAGENERATOR_TYPE = "datagen";
	
	public DataGeneratorStepFactory()
	{
		super( DATAGENERATOR_TYPE, "DataGen", "Generates Property Values", "/datagen.gif" );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
	{
		return new WsdlDataGeneratorTestStep( testCase, config, forLoad );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// Any one failing check returns null and no config is made; the null test on the license
		// data guards the isExpired call.
		if(LicenseHandling.validateLicense() != LicenseValidationStatus.VALID ||
				SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) 
		{
			return null;
		}
		else
		{
			TestStepConfig config = TestStepConfig.Factory.newInstance();
			config.setType( DATAGENERATOR_TYPE );
			config.setName( name );
			return config;
		}
	}

	public boolean canCreate()
	{
		return true;
	}
}
