/*
 * Runs project event handler scripts for test-case lifecycle events. Each callback builds a
 * property map with the context and the runner, plus the step or its result for step events. It
 * then calls invokeHandlers with a sender chosen per event: the test case for run events, and the
 * test step for step events. Handler targets are therefore matched against the test case name or
 * the step name.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersTestRunListener extends AbstractEventHandlerMetaData implements TestRunListener {
	public EventHandlersTestRunListener() {
		addType("TestRunListener.afterRun", new String[] { "testRunnner", "context", "log" });
		addType("TestRunListener.afterStep", new String[] { "testRunnner", "context", "testStepResult", "log" });
		addType("TestRunListener.beforeRun", new String[] { "testRunnner", "context", "log" });
		addType("TestRunListener.beforeStep", new String[] { "testRunnner", "context", "testStep", "log" });
	}

	public void afterRun(TestCaseRunner runner, TestCaseRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// The sender is runner.getTestCase(), so a target such as "Login.*" must match the whole
		// test case name.
		invokeHandlers(runner.getTestCase(), properties, "TestRunListener.afterRun");
	}

	public void afterStep(TestCaseRunner runner, TestCaseRunContext testRunContext,
			TestStepResult testStepResult) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", testRunContext);
		properties.put("testRunner", runner);
		properties.put("testStepResult", testStepResult);
		// The sender is the result's step, so targets are matched against the name of the step
		// that just finished.
		invokeHandlers(testStepResult.getTestStep(), properties, "TestRunListener.afterStep");
	}

	public void beforeRun(TestCaseRunner runner, TestCaseRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		invokeHandlers(runner.getTestCase(), properties, "TestRunListener.beforeRun");
	}

	/**
	 * This overload fires no handlers; only the overload that receives the TestStep does, because
	 * it has a step to use as sender.
	 */
	public void beforeStep(TestCaseRunner runner, TestCaseRunContext testRunContext) {
	}

	public void beforeStep(TestCaseRunner runner, TestCaseRunContext context, TestStep step) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		properties.put("testStep", step);
		invokeHandlers(step, properties, "TestRunListener.beforeStep");
	}
}
