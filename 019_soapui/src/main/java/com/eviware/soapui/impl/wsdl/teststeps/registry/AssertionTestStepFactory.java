/*
 * Supplies the assertion test step type: the constructor gives the base factory its type id,
 * label, description and icon, buildTestStep wraps a stored config in an AssertionTestStep, and
 * createNewTestStep makes a fresh config only when the license checks pass.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class AssertionTestStepFactory extends WsdlTestStepFactory
{
	public AssertionTestStepFactory()
	{
		super( "assertionteststep", "Assertion TestStep", "Asserts Properties in other TestSteps",
				"/unknown_assertion_step.gif" );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
	{
		return new AssertionTestStep( testCase, config, forLoad );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// Returns null when validation is not VALID, the license data is missing or it is expired;
		// the null check comes before isExpired, so isExpired is never called on null.
		if(LicenseHandling.validateLicense() != LicenseValidationStatus.VALID ||
				SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) 
		{
			return null;
		}
		else
		{
			TestStepConfig config = TestStepConfig.Factory.newInstance();
			config.setType( "assertionteststep" );
			config.setName( name );
			return config;
		}
	}

	public boolean canCreate()
	{
		return true;
	}
}
