/*
 * Supplies the DataSink step type: the constructor gives the base factory its type id, label,
 * description and icon, buildTestStep wraps a stored config in a WsdlDataSinkTestStep, and
 * createNewTestStep builds a named config only when the license is valid and unexpired.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class DataSinkStepFactory extends WsdlTestStepFactory
{
	/**
	 * Shared by the constructor and createNewTestStep, so the registered id and the type stored in
	 * new configs cannot drift apart.
	 */
	public final static String DATASINK_TYPE = "datasink";
	
	public DataSinkStepFactory()
	{
		super( DATASINK_TYPE, "DataSink", "Writes a number of properties to an external data source", "/datasink.gif" );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
	{
		return new WsdlDataSinkTestStep( testCase, config, forLoad );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// Null is returned when validation is not VALID, license data is absent or expired;
		// getLicenseData is checked for null before isExpired is called.
		if(LicenseHandling.validateLicense() != LicenseValidationStatus.VALID ||
				SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) 
		{
			return null;
		}
		else
		{
			TestStepConfig config = TestStepConfig.Factory.newInstance();
			config.setType( DATASINK_TYPE );
			config.setName( name );
			return config;
		}
	}

	public boolean canCreate()
	{
		return true;
	}
}
