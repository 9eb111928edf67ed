/*
 * Listens to a test case runner and reports one run of the given owner. beforeRun opens a record
 * unless history is disabled, and afterStep stores and posts each step result with its number.
 * afterRun posts failure and stop messages, then compares the run's steps with the owner's
 * baseline. The current run and step counter are reset in beforeRun and shared by the later
 * callbacks, so a recorder follows one run at a time.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.TestHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each run of a test case as a run of the owner (the test case or its suite) and tells the
 * owner's transaction logs about it over the event bus.
 */
public class TestRunRecorder extends TestRunListenerAdapter
{
	private final ModelItem owner;
	private final TestRunRecords records;
	private final ReadyApiEventBus eventBus;
	private TestRun run;
	private int stepCount;

	public TestRunRecorder(ModelItem owner, TestRunRecords records, ReadyApiEventBus eventBus)
	{
		this.owner = owner;
		this.records = records;
		this.eventBus = eventBus;
	}

	@Override
	public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext)
	{
		TestCase testCase = testRunner.getTestCase();
		// With history disabled no record is made, but every message below is still posted.
		run = TestHistory.isDisabled() ? null : records.startRun(owner);
		stepCount = 0;
		eventBus.post(new TestRunStartedMessage(owner, testCase, "TestCase [" + testCase.getName() + "] started at "
				+ new Date(), owner == testCase, false, owner == testCase, false));
	}

	@Override
	public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result)
	{
		if (run != null)
		{
			records.addResult(run, result);
		}
		// The counter is pre-incremented, so the first step is numbered 1.
		eventBus.post(new TestRunTestStepResultMessage(owner, result, ++stepCount, false));
	}

	@Override
	public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext)
	{
		TestCase testCase = testRunner.getTestCase();
		if (testRunner.getStatus() == TestRunner.Status.FAILED)
		{
			eventBus.post(new TestRunFailedMessage(owner, "TestCase [" + testCase.getName() + "] failed: "
					+ testRunner.getReason(), false));
		}
		eventBus.post(new TestRunStoppedMessage(owner, "TestCase [" + testCase.getName() + "] finished with status ["
				+ testRunner.getStatus() + "], time taken: " + testRunner.getTimeTaken(), false));
		// The baseline is looked up even with history disabled, so hasBaseline can be true while
		// diffs stays empty. Baseline results exist only in memory, so a baseline loaded from file
		// yields an empty list and every current step is reported as not run in the baseline.
		TestRun baseline = records.getBaseline(owner.getId());
		List<String> diffs = new ArrayList<>();
		if (baseline != null && run != null)
		{
			diffs = compare(records.getResults(baseline), records.getResults(run));
		}
		eventBus.post(new AfterTestRunMessage(owner, baseline != null, diffs, false));
	}

	/**
	 * The steps whose status differs from the baseline's, or that the baseline did not run.
	 */
	public static List<String> compare(List<TestStepResult> baseline, List<TestStepResult> current)
	{
		// Statuses are keyed by step name, so a step name repeated in the baseline keeps its last
		// status.
		Map<String, TestStepResult.TestStepStatus> before = new HashMap<>();
		for (TestStepResult result : baseline)
		{
			before.put(result.getTestStep().getName(), result.getStatus());
		}
		List<String> diffs = new ArrayList<>();
		// Only current steps are checked, so steps run only in the baseline go unreported. With
		// baseline A OK and B FAILED, and current A FAILED and C OK, two diffs result: A status
		// FAILED, baseline OK; and C did not run in the baseline.
		for (TestStepResult result : current)
		{
			String name = result.getTestStep().getName();
			if (!before.containsKey(name))
			{
				diffs.add("TestStep [" + name + "] did not run in the baseline");
			}
			else if (before.get(name) != result.getStatus())
			{
				diffs.add("TestStep [" + name + "] status " + result.getStatus() + ", baseline " + before.get(name));
			}
		}
		return diffs;
	}
}
