/*
 * Supplies the DataSource Loop step type: the constructor gives the base factory its type id,
 * label, description and icon, buildTestStep wraps a stored config in a
 * WsdlDataSourceLoopTestStep, and createNewTestStep builds a named config only when the license
 * checks pass.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class DataSourceLoopStepFactory extends WsdlTestStepFactory
{
	/**
	 * Used by both the constructor and createNewTestStep, so the factory id and the type in new
	 * configs always match.
	 */
	public final static String DATASOURCELOOP_TYPE = "datasourceloop";
	
	public DataSourceLoopStepFactory()
	{
		super( DATASOURCELOOP_TYPE, "DataSource Loop", "Loops back to a specified DataSource step and gets next values if available", "/datasource_loop.gif" );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
	{
		return new WsdlDataSourceLoopTestStep( testCase, config, forLoad );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// Null is returned when validation is not VALID, the license data is missing or it has
		// expired; the null check prevents calling isExpired on null.
		if(LicenseHandling.validateLicense() != LicenseValidationStatus.VALID ||
				SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) 
		{
			return null;
		}
		else
		{
			TestStepConfig config = TestStepConfig.Factory.newInstance();
			config.setType( DATASOURCELOOP_TYPE );
			config.setName( name );
			return config;
		}
	}

	public boolean canCreate()
	{
		return true;
	}
}
