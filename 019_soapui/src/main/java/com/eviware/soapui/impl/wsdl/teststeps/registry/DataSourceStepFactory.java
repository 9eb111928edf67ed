/*
 * Supplies the DataSource step type: the constructor hands its type id, label, description and
 * icon to the base factory, buildTestStep turns a stored config into a WsdlDataSourceTestStep, and
 * createNewTestStep creates a named config only under a valid, unexpired license.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class DataSourceStepFactory extends WsdlTestStepFactory
{
	/**
	 * Serves both as the factory's id and as the type set on new configs, keeping the two the
	 * same.
	 */
	public final static String DATASOURCE_TYPE = "datasource";
	
	public DataSourceStepFactory()
	{
		super( DATASOURCE_TYPE, "DataSource", "Reads a number of properties from an external data source", "/datasource.gif" );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
	{
		return new WsdlDataSourceTestStep( testCase, config, forLoad );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// Returns null, creating no step, if validation is not VALID, the license data is null, or
		// it is expired; the null test guards the isExpired call.
		if(LicenseHandling.validateLicense() != LicenseValidationStatus.VALID ||
				SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) 
		{
			return null;
		}
		else
		{
			TestStepConfig config = TestStepConfig.Factory.newInstance();
			config.setType( DATASOURCE_TYPE );
			config.setName( name );
			return config;
		}
	}

	public boolean canCreate()
	{
		return true;
	}
}
