/*
 * Picks the Assertable that an assertion should be evaluated against for a chosen source and
 * property. A "Response" property of a WSDL test step resolves to the step itself, or to its test
 * request for sampler steps. Any other combination is wrapped in an AssertionEntrySource bound to
 * the assertion step.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntrySource;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;

public class AssertionEntrySupport
{
	public static Assertable getAssertable( TestModelItem source, String property, AssertionTestStep modelItem )
	{
		boolean isResponse = source instanceof WsdlTestStep && property.startsWith( "Response" );
		Assertable assertable = null;
		if( isResponse )
		{
			// The JDBC check comes before the sampler check, so a JDBC step is used directly
			// rather than through getTestRequest. If none of the three branches matches, null is
			// returned.
			if( source instanceof JdbcRequestTestStep )
			{
				assertable = ( ( JdbcRequestTestStep )source );
			}
			else if( source instanceof SamplerTestStep )
			{
				assertable = ( ( SamplerTestStep )source ).getTestRequest();
			}
			else if( source instanceof Assertable )
			{
				assertable = ( Assertable )source;
			}
		}
		else
		{
			assertable = new AssertionEntrySource( source, property, modelItem );
		}

		return assertable;
	}
}
