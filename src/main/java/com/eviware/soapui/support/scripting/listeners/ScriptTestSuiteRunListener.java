/*
 * Forwards the four test suite run callbacks to the Groovy listener returned by syncClass, which
 * reloads the class when the shared Groovy loader has synced since the last load. Arguments pass
 * through unchanged. A throwable from loading or from the script is logged and not rethrown.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

public class ScriptTestSuiteRunListener extends AbstractScriptListener<TestSuiteRunListener> implements TestSuiteRunListener
{
	@Override
	public void afterRun( TestSuiteRunner runner, TestSuiteRunContext context )
	{
		try
		{
			syncClass().afterRun( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterTestCase( TestSuiteRunner runner, TestSuiteRunContext context, TestCaseRunner testCaseRunner )
	{
		try
		{
			// The test case runner goes to the script alongside the suite runner and context.
			syncClass().afterTestCase( runner, context, testCaseRunner );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeRun( TestSuiteRunner runner, TestSuiteRunContext context )
	{
		try
		{
			syncClass().beforeRun( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeTestCase( TestSuiteRunner runner, TestSuiteRunContext context, TestCase testCase )
	{
		try
		{
			// Before a test case, the script receives the test case itself rather than a runner.
			syncClass().beforeTestCase( runner, context, testCase );
		}
		catch( Throwable e )
		{
			// Logging is the only handling, so the method returns normally after a failure.
			SoapUI.logError( e );
		}
	}
}
