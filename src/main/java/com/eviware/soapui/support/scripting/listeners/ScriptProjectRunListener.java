/*
 * Forwards the four project run callbacks to the Groovy listener returned by syncClass, which
 * reloads the class when the shared Groovy loader has a newer sync time. Arguments pass through
 * unchanged, and any throwable is logged and not rethrown.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

public class ScriptProjectRunListener extends AbstractScriptListener<ProjectRunListener> implements ProjectRunListener
{
	@Override
	public void afterRun( ProjectRunner runner, ProjectRunContext context )
	{
		try
		{
			// A failing script here cannot stop the caller's run flow, since the exception ends at
			// the catch below.
			syncClass().afterRun( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuiteRunner testSuiteRunner )
	{
		try
		{
			// The suite runner is handed to the script along with the project runner and context.
			syncClass().afterTestSuite( runner, context, testSuiteRunner );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeRun( ProjectRunner runner, ProjectRunContext context )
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
	public void beforeTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuite suite )
	{
		try
		{
			// Only the suite is passed here, not a suite runner.
			syncClass().beforeTestSuite( runner, context, suite );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}
}
