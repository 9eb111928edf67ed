/*
 * Builds project coverage by running every enabled test case of every enabled test suite, one at a
 * time on a background thread. The thread attaches a listener to each case that adds every step
 * result to the shared ProjectCoverage and moves the panel's progress bar. A volatile State ties
 * the worker to the toolbar actions. Run is enabled only before a run or after it stops, Cancel
 * only while it runs, and Init follows the coverage model's property-change events.
 */
package com.eviware.soapui.impl.coverage.actions;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.CoveragePanel;
import com.eviware.soapui.impl.settings.SettingsImpl;
import com.eviware.soapui.impl.wsdl.panels.testcase.JTestRunLog;
import com.eviware.soapui.impl.wsdl.panels.testcase.TestRunLogTestRunListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

public class ProjectCoverageBuilder implements Runnable, PropertyChangeListener {
	private final static Logger logger = Logger.getLogger(ProjectCoverageBuilder.class);

	private ProjectCoverage coverage;
	private ProjectCoveragePanel coveragePanel;

	private enum State {
		NOT_STARTED, RUNNING, STOPPING, STOPPED
	}

	/**
	 * The worker thread reads this while the toolbar actions write it. That is why it is volatile:
	 * a cancel request is seen between test cases.
	 */
	private volatile State state = State.NOT_STARTED;
	/**
	 * Each test case counts as two progress units, plus one unit for the end of the run.
	 */
	private int progressMax;
	private int completedTests;
	private InitAction initAction = new InitAction();
	private RunAction runAction = new RunAction();
	private CancelAction cancelAction = new CancelAction();
	private volatile TestRunner currentRunner;
	private JTestRunLog runLog;
	private InternalTestRunListener runListener;

	public ProjectCoverageBuilder(ProjectCoverage coverage) {
		this.coverage = coverage;

		this.coveragePanel = new ProjectCoveragePanel();
		this.runListener = new InternalTestRunListener();
		setState(State.NOT_STARTED);

		coverage.addPropertyChangeListener(this);
	}

	public ProjectCoveragePanel getCoveragePanel() {
		return coveragePanel;
	}

	private class InternalTestRunListener extends TestRunLogTestRunListener {
		public InternalTestRunListener() {
			// The run log is taken from the outer field at the time the listener is built.
			super(runLog, false);
		}

		@Override
		public void afterStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result) {
			try {
				super.afterStep(runner, runContext, result);
				// Every finished step adds its result to the coverage model and moves the bar
				// halfway into the current test case.
				coverage.accumulateTestStep(result);
				updateProgress(true);
			} catch (Exception e) {
				logger.warn("afterStep", e);
			}
		}
	}

	public void buildCoverage() {
		new Thread(this).start();
	}

	/**
	 * Each state change refreshes the Run and Cancel enablement so the toolbar matches the run.
	 */
	private void setState(State state) {
		this.state = state;
		runAction.update();
		cancelAction.update();
	}

	public void run() {
		Project project = coverage.getModelItem();
		ArrayList<TestCase> list = new ArrayList<TestCase>();
		for (TestSuite testSuite : project.getTestSuiteList()) {
			if (testSuite.isDisabled())
				continue;

			for (TestCase testCase : testSuite.getTestCaseList()) {
				if (testCase.isDisabled())
					continue;

				list.add(testCase);
			}
		}

		// For example, 3 test cases give a maximum of 7. With no test cases the maximum is 1, and
		// the final update at the end of the run reaches it.
		progressMax = list.size() * 2 + 1;
		setState(State.RUNNING);
		completedTests = 0;
		updateProgress(false);

		runLog.clear();

		try {
			for (int i = 0; i < list.size(); i++) {
				TestCase testCase = list.get(i);
				// Cancellation is checked only between test cases. The case that is running is
				// stopped by the runner's own cancel, not by this loop.
				if (state == State.STOPPING) {
					logger.info("Tests were cancelled.");
					coveragePanel.setCancelled();
					return;
				}

				testCase.addTestRunListener(runListener);
				try {
					currentRunner = testCase.run(new PropertiesMap(), true);
					currentRunner.waitUntilFinished();
				} finally {
					testCase.removeTestRunListener(runListener);
					// This sits in finally so that a case that throws or is cancelled still counts
					// toward progress.
					completedTests = i + 1;
					updateProgress(false);
				}
			}
		} finally {
			// This runs before the state becomes STOPPED. After a full run, completedTests*2+1
			// then equals progressMax and the bar reads "Tests Completed". The other order would
			// show "Tests Cancelled".
			updateProgress(true);
			setState(State.STOPPED);
			coveragePanel.update();
		}
	}

	/**
	 * For example, with 3 cases, once 2 are done the value is 4, and during a step of the third
	 * case it is 5. While stopping or stopped, only the cancelled label is set.
	 */
	private void updateProgress(boolean afterTest) {
		if (state == State.STOPPING || state == State.STOPPED) {
			coveragePanel.setCancelled();
		} else {
			int value = completedTests * 2;
			if (afterTest) {
				value += 1;
			}
			coveragePanel.setProgress(value, progressMax);
		}
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/stop_testcase.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Cancel the tests");
		}

		public void update() {
			setEnabled(state == State.RUNNING);
		}

		public void actionPerformed(ActionEvent e) {
			// Setting STOPPING first makes the worker leave its loop after the current runner
			// returns. Cancelling that runner ends the case that is running.
			setState(State.STOPPING);
			if (currentRunner != null) {
				currentRunner.cancel("Canceled from Coverage Panel");
			}
			update();
		}
	}

	private class RunAction extends AbstractAction {
		public RunAction() {
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Run the tests");
		}

		public void update() {
			setEnabled(state == State.STOPPED || state == State.NOT_STARTED);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				UISupport.setHourglassCursor();
				// Initializing and then clearing gives a fresh model before the rerun. Init is
				// disabled while the new run is in flight.
				coverage.init();
				coverage.clear();
				setEnabled(false);
				buildCoverage();
				initAction.setEnabled(false);
			} catch (Exception e1) {
				UISupport.showErrorMessage(e1);
			} finally {
				UISupport.resetCursor();
			}
		}
	}

	private class InitAction extends AbstractAction {
		public InitAction() {
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/coverage.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Initializes coverage models");
		}

		public void update() {
			// Init is offered whenever the coverage model reports that it is stale or was never
			// initialized. This is re-evaluated on every property change from the coverage.
			boolean needsInit = !coverage.isUpToDate() || !coverage.isInitialized();
			setEnabled(needsInit);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				UISupport.setHourglassCursor();
				coverage.init();
			} catch (Exception e1) {
				UISupport.showErrorMessage(e1);
			} finally {
				UISupport.resetCursor();
			}
		}
	}

	public class ProjectCoveragePanel extends CoveragePanel {
		private JProgressBar progressBar;

		public ProjectCoveragePanel() {
			super(coverage, true, null);
			showAssertionTable();
		}

		@Override
		protected void addNavigatorInspectors(JInspectorPanel inspectorPanel) {
			inspectorPanel.addInspector(new JComponentInspector(createMessageInspector(), "Run Log",
					"Shows a log for the test run", true));
			super.addNavigatorInspectors(inspectorPanel);
		}

		private JComponent createMessageInspector() {
			// This creates the run log that the worker clears and the listener writes to. It
			// exists only once the panel has added its inspectors.
			runLog = new JTestRunLog(new SettingsImpl());
			return runLog;
		}

		@Override
		public void release() {
			// Closing the panel stops any test case that is still running before the log and the
			// panel are released.
			if (currentRunner != null) {
				currentRunner.cancel("Panel is closed");
			}
			runLog.release();
			super.release();
		}

		@Override
		protected void addToolbarButtons(JXToolBar toolbar) {
			toolbar.addFixed(UISupport.createToolbarButton(initAction));
			toolbar.addFixed(UISupport.createToolbarButton(runAction));
			toolbar.addFixed(UISupport.createToolbarButton(cancelAction));

			progressBar = new JProgressBar();
			progressBar.setString("Tests not started");
			progressBar.setStringPainted(true);
			toolbar.addFixed(progressBar);
			toolbar.addUnrelatedGap();

			super.addToolbarButtons(toolbar);
		}

		public void setProgress(int value, int max) {
			// The label switches to completed only when the value reaches the maximum, which
			// happens through the final update of a run.
			if (value < max) {
				progressBar.setString("Running Tests");
			} else {
				progressBar.setString("Tests Completed");
			}
			progressBar.setMaximum(max);
			progressBar.setValue(value);
		}

		public void setCancelled() {
			progressBar.setString("Tests Cancelled");
		}
	}

	public void release() {
		// The builder stops listening to the coverage model before its panel is released, so a
		// later change no longer touches the Init action.
		coverage.removePropertyChangeListener(this);
		coveragePanel.release();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		initAction.update();
	}
}
