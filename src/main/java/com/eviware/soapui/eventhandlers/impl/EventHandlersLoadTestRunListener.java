/*
 * Forwards each load-test lifecycle callback to user event handlers. The constructor declares one
 * handler type per callback, with the variable names scripts can use. Each callback packs its
 * arguments into a StringToObjectMap under those names and calls invokeHandlers with the load test
 * as the model item and the matching type name. Every callback puts context and loadTestRunner;
 * the test-case callbacks add testRunner and runContext, and the test-step callbacks add either
 * testStep or testStepResult. The declared keyword log is never put into the map by these
 * callbacks.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersLoadTestRunListener extends AbstractEventHandlerMetaData implements LoadTestRunListener
{
	/**
	 * Each type name here is the same literal that the matching callback passes to invokeHandlers,
	 * so renaming one means renaming the other.
	 */
	public EventHandlersLoadTestRunListener()
	{
		addType( "LoadTestRunListener.afterLoadTest", "loadTestRunner", "context", "log" );
		addType( "LoadTestRunListener.afterTestCase", "loadTestRunner", "context", "testRunner", "runContext", "log" );
		addType( "LoadTestRunListener.afterTestStep", "loadTestRunner", "context", "testRunner", "runContext",
				"testStepResult", "log" );
		addType( "LoadTestRunListener.beforeLoadTest", "loadTestRunner", "context", "log" );
		addType( "LoadTestRunListener.beforeTestCase", "loadTestRunner", "context", "testRunner", "runContext", "log" );
		addType( "LoadTestRunListener.beforeTestStep", "loadTestRunner", "context", "testRunner", "runContext", "testStep", "log" );
		addType( "LoadTestRunListener.loadTestStarted", "loadTestRunner", "context", "log" );
		addType( "LoadTestRunListener.loadTestStopped", "loadTestRunner", "context", "log" );
	}

	public void afterLoadTest( LoadTestRunner runner, LoadTestRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", runner );
		invokeHandlers( runner.getLoadTest(), variables, "LoadTestRunListener.afterLoadTest" );
	}

	/**
	 * Runs for each test-case run inside the load test, yet handlers are still found through
	 * loadTestRunner.getLoadTest(), since the test case itself is not passed to invokeHandlers.
	 */
	public void afterTestCase( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
			TestCaseRunContext runContext )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", loadTestRunner );
		variables.put( "testRunner", testRunner );
		variables.put( "runContext", runContext );
		invokeHandlers( loadTestRunner.getLoadTest(), variables, "LoadTestRunListener.afterTestCase" );
	}


	/**
	 * The step outcome is put as testStepResult; unlike beforeTestStep, no testStep variable is
	 * put, matching the keywords declared for this type.
	 */
	public void afterTestStep( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
			TestCaseRunContext runContext, TestStepResult testStepResult )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", loadTestRunner );
		variables.put( "testRunner", testRunner );
		variables.put( "runContext", runContext );
		variables.put( "testStepResult", testStepResult );
		invokeHandlers( loadTestRunner.getLoadTest(), variables, "LoadTestRunListener.afterTestStep" );
	}


	/**
	 * Puts the same variables as afterLoadTest; only the type name differs.
	 */
	public void beforeLoadTest( LoadTestRunner runner, LoadTestRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", runner );
		invokeHandlers( runner.getLoadTest(), variables, "LoadTestRunListener.beforeLoadTest" );
	}

	public void beforeTestCase( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
			TestCaseRunContext runContext )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", loadTestRunner );
		variables.put( "testRunner", testRunner );
		variables.put( "runContext", runContext );
		invokeHandlers( loadTestRunner.getLoadTest(), variables, "LoadTestRunListener.beforeTestCase" );
	}


	/**
	 * Puts the step about to run as testStep, the one variable that afterTestStep lacks.
	 */
	public void beforeTestStep( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
			TestCaseRunContext runContext, TestStep testStep )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", loadTestRunner );
		variables.put( "testRunner", testRunner );
		variables.put( "runContext", runContext );
		variables.put( "testStep", testStep );
		invokeHandlers( loadTestRunner.getLoadTest(), variables, "LoadTestRunListener.beforeTestStep" );
	}


	/**
	 * loadTestStarted and loadTestStopped put the same two variables as the before and after
	 * load-test callbacks and differ only in the type name passed on.
	 */
	public void loadTestStarted( LoadTestRunner runner, LoadTestRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", runner );
		invokeHandlers( runner.getLoadTest(), variables, "LoadTestRunListener.loadTestStarted" );
	}

	public void loadTestStopped( LoadTestRunner runner, LoadTestRunContext context )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "loadTestRunner", runner );
		invokeHandlers( runner.getLoadTest(), variables, "LoadTestRunListener.loadTestStopped" );
	}
}
