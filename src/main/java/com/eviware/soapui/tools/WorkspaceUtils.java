/*
 * Lazily created singleton that, when first built, walks every project, test suite and test case
 * of the application workspace. It records whether any test step is an AMF request step. The scan
 * runs only once, in the constructor; afterwards the flag changes only through
 * setContainsAmfTestSteps, so later workspace changes are not reflected unless a caller updates
 * it.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class WorkspaceUtils {

	/**
	 * volatile so that double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile WorkspaceUtils instance;
	private final Workspace workspace;
	/**
	 * Static, so the setter and getter share one value for the whole class; the constructor's scan
	 * overwrites it once.
	 */
	private static boolean containsAmfTestSteps;

	private WorkspaceUtils() {
		// Must be assigned before the scan below, which reads it.
		workspace = ApplicationEnvironment.getWorkspace();
		checkWorkspaceForAmfTestSteps();
	}

	public static WorkspaceUtils getInstance() {
		if (instance == null) {
			synchronized (WorkspaceUtils.class) {
				if (instance == null) {
					instance = new WorkspaceUtils();
				}
			}
		}
		return instance;
	}


	private boolean hasTestStepsOfClass(Class<? extends TestStep> testStepClass) {
		// Collects all steps first, then checks them in order and stops at the first match; an
		// empty workspace gives false.
		for (var testStep : hasTestStepsOfClass(workspace.getProjectList())) {
			// Matches when the step's runtime class is testStepClass or a subtype of it.
			if (testStepClass.isAssignableFrom(testStep.getClass())) {
				return true;
			}
		}

		return false;
	}

	@Nonnull
	private List<TestStep> hasTestStepsOfClass(List<? extends Project> projects) {
		var testSteps = new LinkedList<TestStep>();
		for (var project : projects) {
			for (var testSuite : project.getTestSuiteList()) {
				for (var testCase : testSuite.getTestCaseList()) {
					testSteps.addAll(testCase.getTestStepList());
				}
			}
		}

		return testSteps;
	}

	public void setContainsAmfTestSteps(boolean containsAmfTestSteps) {
		WorkspaceUtils.containsAmfTestSteps = containsAmfTestSteps;
	}

	public boolean isContainsAmfTestSteps() {
		return containsAmfTestSteps;
	}

	private void checkWorkspaceForAmfTestSteps() {
		containsAmfTestSteps = hasTestStepsOfClass(AMFRequestTestStep.class);
	}
}
