/*
 * Connects security-test runner callbacks to the event handler scripts configured on the project.
 * The constructor registers each event type with the variable names a handler script may use. Each
 * callback puts the runner, the context and its event object into a property map, then calls
 * invokeHandlers with a sender model item. The sender's project supplies the handlers, and its
 * name is what handler targets are matched against. Run events use the security test, the
 * before-scan event uses the scan, and step and after-scan events use a test step.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.SecurityTestRunnerImpl;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersSecurityTestRunListener extends AbstractEventHandlerMetaData implements
		SecurityTestRunListener {

	/**
	 * These keyword lists are metadata only; they must match the keys the callbacks put in the
	 * map. "log" is never put by a callback here, because invokeHandlers adds it when at least one
	 * handler exists.
	 */
	public EventHandlersSecurityTestRunListener() {
		addType("SecurityTestRunListener.beforeRun", new String[] { "testRunner", "context", "log" });
		addType("SecurityTestRunListener.afterRun", new String[]{"testRunner", "context", "log"});

		addType("SecurityTestRunListener.beforeStep", new String[] { "testRunner", "context", "testStep", "log" });
		addType("SecurityTestRunListener.afterStep", new String[] { "testRunner", "context", "testStepResult", "log" });

		addType("SecurityTestRunListener.beforeSecurityScan", new String[] { "testRunner", "context", "securityScan", "log" });
		addType("SecurityTestRunListener.afterSecurityScan", new String[] { "testRunner", "context", "securityScanResult", "log" });
		addType("SecurityTestRunListener.afterSecurityScanRequest", new String[] { "testRunner", "context", "securityScanResult", "log" });

		addType("SecurityTestRunListener.afterOriginalStep", new String[]{"testRunner", "context", "result", "log"});
	}

	public void beforeRun(TestCaseRunner runner, SecurityTestRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// The runner must be a SecurityTestRunnerImpl, or the cast throws ClassCastException
		// before any handler runs; afterRun has the same requirement.
		invokeHandlers(((SecurityTestRunnerImpl) runner).getSecurityTest(), properties, "SecurityTestRunListener.beforeRun");
	}

	public void afterRun(TestCaseRunner runner, SecurityTestRunContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		invokeHandlers(((SecurityTestRunnerImpl) runner).getSecurityTest(), properties, "SecurityTestRunListener.afterRun");
	}

	public void beforeStep(TestCaseRunner runner, SecurityTestRunContext context, TestStepResult testStepResult) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// The value stored under "testStep" is the TestStepResult passed in, not a TestStep.
		properties.put("testStep", testStepResult);
		// The sender is the result's test step, so targets are matched against the step name
		// rather than the security test name.
		invokeHandlers(testStepResult.getTestStep(), properties, "SecurityTestRunListener.beforeStep");
	}

	public void afterStep(TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult testStepResult) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		properties.put("testStepResult", testStepResult);
		invokeHandlers(testStepResult.getTestStep(), properties, "SecurityTestRunListener.afterStep");
	}

	public void beforeSecurityScan(TestCaseRunner runner, SecurityTestRunContext context, SecurityScan st) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		properties.put("securityScan", st);
		// Only this event uses the scan itself as sender, so a target pattern here matches the
		// scan's name; the after-scan events match the step's name instead.
		invokeHandlers(st, properties, "SecurityTestRunListener.beforeSecurityScan");
	}

	public void afterSecurityScan(TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult res) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		properties.put("securityScanResult", res);
		invokeHandlers(res.getSecurityScan().getTestStep(), properties, "SecurityTestRunListener.afterSecurityScan");
	}

	public void afterSecurityScanRequest(TestCaseRunner runner, SecurityTestRunContext context, SecurityScanRequestResult res) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// This uses the same key as afterSecurityScan, but the value is the result of a single
		// scan request rather than of the whole scan.
		properties.put("securityScanResult", res);
		invokeHandlers(res.getSecurityScan().getTestStep(), properties, "SecurityTestRunListener.afterSecurityScanRequest");
	}

	public void afterOriginalStep(TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult testStepResult) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("testRunner", runner);
		// The key is "result", as registered for afterOriginalStep, not "testStepResult" as in
		// afterStep.
		properties.put("result", testStepResult);
		invokeHandlers(testStepResult.getTestStep(), properties, "SecurityTestRunListener.afterOriginalStep");
	}

}
