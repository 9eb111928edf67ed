/*
 * Captures one failed test step result as a flat bean for a report. The constructor copies the
 * step, test case and test suite names, the result messages and an icon path, and it builds the
 * error detail text, so each getter returns only what was stored at construction.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.support.types.StringList;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FailedTestStepResultWrapper
{
	private final String testStepName;
	private final String detail;
	private String[] messages;
	private String iconPath;
	private String testCaseName;
	private String testSuiteName;

	public FailedTestStepResultWrapper( TestStepResult result )
	{
		TestStep testStep;
		if(result != null && (testStep = result.getTestStep()) != null)
		{
			testStepName = testStep.getName();
			testCaseName = testStep.getTestCase().getName();
			testSuiteName = testStep.getTestCase().getTestSuite().getName();
			messages = result.getMessages();
			iconPath = ModelItemIconFactory.getIconPath( testStep );
			// Drops a leading slash so the icon path is relative, for example "/a/b.png" becomes
			// "a/b.png".
			if( iconPath != null && iconPath.charAt( 0 ) == '/' )
				iconPath = iconPath.substring( 1 );
		}
		else
		{
			// With no result or no test step, only this placeholder name is set, and the case
			// name, suite name, messages and icon stay null.
			testStepName = "<failed step -- no response>";
		}
		// The full dump from writeTo is kept only when the "Complete Error Logs" setting is on;
		// otherwise a fixed placeholder is stored.
		if( SoapUI.getSettings().getBoolean( "Complete Error Logs" ) )
		{
			StringWriter writer = new StringWriter();
			result.writeTo( new PrintWriter( writer ) );
			detail = writer.toString();
		}
		else
		{
			detail = "<Error Detail disabled>";
		}
	}

	public String getTestStepName()
	{
		return testStepName;
	}

	public String getTestCaseName()
	{
		return testCaseName;
	}

	public String getTestSuiteName()
	{
		return testSuiteName;
	}

	public String getDetail()
	{
		return detail;
	}

	public StringList getMessages()
	{
		// Wraps the stored message array in a new StringList on every call.
		return new StringList( messages );
	}

	public String getIcon()
	{
		return iconPath;
	}
}
