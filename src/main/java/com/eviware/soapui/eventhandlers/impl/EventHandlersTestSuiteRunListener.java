/*
 * Runs project event handler scripts for test-suite lifecycle events. Every callback uses the
 * runner's test suite as sender, including the per-test-case events, so targets are always matched
 * against the suite name and never the test case name. The maps hold the context and the suite
 * runner, plus the test case or its runner for the per-case events.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersTestSuiteRunListener extends AbstractEventHandlerMetaData implements TestSuiteRunListener {
	public EventHandlersTestSuiteRunListener() {
		addType("TestSuiteRunListener.afterRun", new String[] { "testRunnner", "context", "log" });
		addType("TestSuiteRunListener.afterTestCase", new String[] { "testRunnner", "context", "testCase", "log" });
		addType("TestSuiteRunListener.beforeRun", new String[] { "testRunnner", "context", "log" });
		addType("TestSuiteRunListener.beforeTestCase", new String[] { "testRunnner", "context", "testCase", "log" });
	}

	public void afterRun(TestSuiteRunner runner, TestSuiteRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		invokeHandlers(runner.getTestSuite(), properties, "TestSuiteRunListener.afterRun");
	}

	public void afterTestCase(TestSuiteRunner runner, TestSuiteRunContext context,
			TestCaseRunner testRunner) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// "testRunner" holds the suite runner here, so the finished case's runner goes under a
		// separate key, "testCaseRunner".
		properties.put("testCaseRunner", testRunner);
		invokeHandlers(runner.getTestSuite(), properties, "TestSuiteRunListener.afterTestCase");
	}

	public void beforeRun(TestSuiteRunner runner, TestSuiteRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		invokeHandlers(runner.getTestSuite(), properties, "TestSuiteRunListener.beforeRun");
	}

	public void beforeTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCase testCase) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// Only the TestCase is available before the case runs; its runner is passed only to
		// afterTestCase.
		properties.put("testCase", testCase);
		invokeHandlers(runner.getTestSuite(), properties, "TestSuiteRunListener.beforeTestCase");
	}
}
