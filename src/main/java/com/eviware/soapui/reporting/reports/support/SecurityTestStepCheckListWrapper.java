/*
 * Flattens one test step and its security test into display strings for the scan list report. The
 * constructor reads the step's name and icon path, then joins the names of the checks the security
 * test holds for that step's id.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;

import java.util.List;

public class SecurityTestStepCheckListWrapper
{

	private String securityCheckNames;
	private String testStepName;
	private String securityTestName;
	private String icon;

	public SecurityTestStepCheckListWrapper( TestStep modelItem, SecurityTest securityTest )
	{
		testStepName = modelItem.getName();
		icon = UISupport.getIconPath( modelItem.getIcon() );
		securityTestName = securityTest.getName();
		StringBuilder builder = new StringBuilder() ;
		// The double cast reinterprets the returned list without a runtime element check, so every
		// element is used as a SecurityCheck.
		for( SecurityCheck securityCheck : ( List<SecurityCheck> )( List )securityTest.getTestStepSecurityChecks( modelItem.getId() ) )
		{
			builder.append( securityCheck.getName() ).append( "\n" );
		}
		// Trimming drops the trailing newline, so checks A and B give "A\nB" and a step with no
		// checks gives an empty string.
		securityCheckNames = builder.toString().trim() ;
		
	}
	
	public String getSecurityCheckNames()
	{
		return securityCheckNames;
	}

	public String getTestStepName()
	{
		return testStepName;
	}

	public String getSecurityTestName()
	{
		return securityTestName;
	}

	public String getIcon()
	{
		return icon;
	}


}
