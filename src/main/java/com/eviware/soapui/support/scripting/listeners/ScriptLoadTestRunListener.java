/*
 * Forwards each of the eight load test callbacks to the Groovy listener that syncClass loads or
 * reuses, passing the arguments through unchanged. Every callback checks the sync time first, so a
 * class reloaded by the shared Groovy loader takes effect at the next event. A throwable from
 * loading or from the script is logged and not rethrown, so no callback here raises an exception
 * to its caller.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class ScriptLoadTestRunListener extends AbstractScriptListener<LoadTestRunListener> implements LoadTestRunListener
{
	@Override
	public void afterLoadTest( LoadTestRunner runner, LoadTestRunContext context )
	{
		try
		{
			// The reload check and the call both sit inside the try, so class-loading failures are
			// logged the same way as script failures.
			syncClass().afterLoadTest( runner, context );
		}
		catch( Throwable e )
		{
			// Catching Throwable also covers errors and checked exceptions that syncClass rethrows
			// without declaring them.
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterTestCase( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testCaseRunner, TestCaseRunContext testCaseContext )
	{
		try
		{
			// Called with both the load test and the test case runner and context, in the same
			// order the interface declares them.
			syncClass().afterTestCase( runner, context, testCaseRunner, testCaseContext );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterTestStep( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testCaseRunner, TestCaseRunContext testCaseContext, TestStepResult result )
	{
		try
		{
			// The step result is passed straight to the script, which sees the same object.
			syncClass().afterTestStep( runner, context, testCaseRunner, testCaseContext, result );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeLoadTest( LoadTestRunner runner, LoadTestRunContext context )
	{
		try
		{
			// Like every callback here, a failure in the script only logs, so later callbacks
			// still reach the script.
			syncClass().beforeLoadTest( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeTestCase( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testCaseRunner, TestCaseRunContext testCaseContext )
	{
		try
		{
			syncClass().beforeTestCase( runner, context, testCaseRunner, testCaseContext );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeTestStep( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testCaseRunner, TestCaseRunContext testCaseContext, TestStep step )
	{
		try
		{
			syncClass().beforeTestStep( runner, context, testCaseRunner, testCaseContext, step );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void loadTestStarted( LoadTestRunner runner, LoadTestRunContext context )
	{
		try
		{
			// Start and stop follow the same pattern: reload check, delegate, then log on failure.
			syncClass().loadTestStarted( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void loadTestStopped( LoadTestRunner runner, LoadTestRunContext context )
	{
		try
		{
			syncClass().loadTestStopped( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}
}
