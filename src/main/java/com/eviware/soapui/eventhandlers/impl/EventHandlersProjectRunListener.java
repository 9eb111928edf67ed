/*
 * Passes project-run events to user event handlers. The constructor declares four handler types
 * and their variable names. Each callback fills a StringToObjectMap with context and projectRunner
 * plus any per-suite object, then calls invokeHandlers with the runner's project and the type
 * name. Handlers are always looked up against the project, even for the per-suite callbacks.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersProjectRunListener extends AbstractEventHandlerMetaData implements ProjectRunListener
{
	public EventHandlersProjectRunListener()
	{
		addType( "ProjectRunListener.afterRun", "projectRunner", "context", "log" );
		addType( "ProjectRunListener.afterTestSuite", "projectRunner", "context", "testSuiteRunner", "log" );
		addType( "ProjectRunListener.beforeRun", "projectRunner", "context", "log" );
		addType( "ProjectRunListener.beforeTestSuite", "projectRunner", "context", "testSuite", "log" );
	}

	/**
	 * afterRun and beforeRun put the same two variables and differ only in the type name.
	 */
	public void afterRun( ProjectRunner runner, ProjectRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "projectRunner", runner );
		invokeHandlers( runner.getProject(), variables, "ProjectRunListener.afterRun" );
	}

	/**
	 * After a suite the variable is testSuiteRunner, while beforeTestSuite puts the TestSuite
	 * itself as testSuite; the declared keywords follow the same split.
	 */
	public void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext context, TestSuiteRunner testSuiteRunner )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "projectRunner", projectRunner );
		variables.put( "testSuiteRunner", testSuiteRunner );
		invokeHandlers( projectRunner.getProject(), variables, "ProjectRunListener.afterTestSuite" );
	}


	public void beforeRun( ProjectRunner runner, ProjectRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "projectRunner", runner );
		invokeHandlers( runner.getProject(), variables, "ProjectRunListener.beforeRun" );
	}

	public void beforeTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuite testSuite )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "projectRunner", runner );
		variables.put( "testSuite", testSuite );
		invokeHandlers( runner.getProject(), variables, "ProjectRunListener.beforeTestSuite" );
	}
}
