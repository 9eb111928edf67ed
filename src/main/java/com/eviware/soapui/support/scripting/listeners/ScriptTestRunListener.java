/*
 * Forwards the test case run callbacks to the Groovy listener that syncClass loads or reuses,
 * reloading when the shared Groovy loader reports a newer sync time. There are five callbacks,
 * including two beforeStep overloads. Arguments pass through unchanged, and any throwable is
 * logged and not rethrown.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class ScriptTestRunListener extends AbstractScriptListener<TestRunListener> implements TestRunListener
{
	@Override
	public void afterRun( TestCaseRunner runner, TestCaseRunContext context )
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
	public void afterStep( TestCaseRunner runner, TestCaseRunContext context, TestStepResult result )
	{
		try
		{
			// The step result object is passed on as received.
			syncClass().afterStep( runner, context, result );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeRun( TestCaseRunner runner, TestCaseRunContext context )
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
	public void beforeStep( TestCaseRunner runner, TestCaseRunContext context )
	{
		try
		{
			// This overload has no step argument and calls the script's two-argument beforeStep.
			syncClass().beforeStep( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeStep( TestCaseRunner runner, TestCaseRunContext context, TestStep step )
	{
		try
		{
			// This overload passes the step to the script's three-argument beforeStep. Each
			// overload reaches only its own counterpart.
			syncClass().beforeStep( runner, context, step );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}
}
