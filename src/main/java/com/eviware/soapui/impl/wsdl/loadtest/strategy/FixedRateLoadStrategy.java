/*
 * Paces test case runs, or HTTP request step runs when request level is set, to a configured
 * number per second. A timer thread started in loadTestStarted adds one permit to pendingRuns
 * every delayMillis. Worker threads block in awaitRun until they can take a permit. When permits
 * pile up and no worker is waiting, recalculate adds one thread, up to maxThreads. The counters
 * and flags are shared between the timer and the workers and are guarded by this object's monitor.
 * beforeLoadTest saves the start delay, thread count and reset-statistics flag, and afterLoadTest
 * and loadTestStopped restore them.
 */
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.apache.xmlbeans.XmlObject;

/***
 * LoadStrategy that runs TestCases (or Request TestSteps) at a fixed rate per
 * second, adding threads up to a configured maximum when needed.
 * 
 */

public class FixedRateLoadStrategy extends AbstractLoadStrategy {
	public static final String STRATEGY_TYPE = "Fixed-Rate";

	private JPanel configPanel;
	private SpinnerNumberModel threadCountModel;
	private JSpinner threadCountSpinner;
	private JTextField rateField;
	private JCheckBox requestLevelBox;

	/**
	 * The thread count in use during a run. It starts at the load test's count and only
	 * recalculate raises it.
	 */
	private long baseThreadCount;
	/**
	 * The cap for baseThreadCount, 10 by default and also when the config has no value.
	 */
	private long maxThreads = 10;

	private float rate = 1.0f;

	/**
	 * Milliseconds between permits. A rate of 1.0 gives 1000, a rate of 4 gives 250, and a rate of
	 * 3 gives floor(333.33), which is 333.
	 */
	int delayMillis;
	private boolean requestLevel = false;
	private Thread runnerThread;
	/**
	 * Permits the timer has issued that no worker has taken yet.
	 */
	private int pendingRuns = 0;
	/**
	 * The number of workers currently blocked inside awaitRun.
	 */
	private int waitingThreads = 0;
	/**
	 * Set by finishRun. While it is true, awaitRun returns at once with true, so each caller
	 * cancels its run.
	 */
	private boolean finished;
	/**
	 * Set by the first awaitRun call. Until then, releaseRun drops permits when no worker is
	 * waiting.
	 */
	private boolean started;
	private int savedStartDelay = 0;
	private long savedThreadCount;
	private boolean savedResetStatistics;

	WsdlLoadTest loadTest;

	public FixedRateLoadStrategy(XmlObject strategyConfig, WsdlLoadTest loadTest) {
		super(STRATEGY_TYPE, loadTest);

		if (strategyConfig != null) {
			XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(strategyConfig);
			maxThreads = reader.readInt("maxThreads", 10);
			rate = reader.readFloat("rate", 1.0f);
			requestLevel = reader.readBoolean("level", false);
		}

		// Float division by a rate of 0 gives Infinity, which the int cast turns into
		// Integer.MAX_VALUE.
		delayMillis = (int) Math.floor(1000.0f / rate);
	}

	public void beforeTestCase(LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner runner,
			TestCaseRunContext runContext) {
		// At test-case level, each run waits for a permit before it starts. A true result means
		// the load test is over, so the run is cancelled.
		if (!requestLevel && awaitRun()) {
			runner.cancel("NO_STATS_TESTCASE_CANCEL_REASON");
		}
	}

	public void beforeTestStep(LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
			TestCaseRunContext runContext, TestStep invokingStep) {
		// At request level, only HTTP request steps consume permits, and all other steps run
		// without pacing.
		if (requestLevel && invokingStep instanceof HttpRequestTestStep) {
			if (awaitRun()) {
				testRunner.cancel("NO_STATS_TESTCASE_CANCEL_REASON");
			}
		}
	}

	/**
	 * Takes a pending permit at once if there is one. Otherwise the caller registers as waiting
	 * and blocks until a permit arrives or finishRun wakes it. It then consumes a permit unless
	 * finished and returns the finished flag. An interrupt also ends the wait, possibly with no
	 * permit taken.
	 */
	private synchronized boolean awaitRun() {
		if (!started) {
			started = true;
		}

		if (pendingRuns > 0) {
			pendingRuns--;
			return false;
		}

		waitingThreads++;
		try {
			while (!finished && pendingRuns == 0)
				wait();
		} catch (InterruptedException e) {
		}
		waitingThreads--;
		// This check is needed because the wait can end through finishRun or an interrupt while no
		// permit is available.
		if (!finished && pendingRuns > 0)
			pendingRuns--;
		return finished;
	}

	@Override
	public void beforeLoadTest(final LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		// All state is reset so a repeated run does not inherit permits or the finished flag from
		// the last one.
		finished = false;
		started = false;
		pendingRuns = 0;

		// A timer thread left over from an earlier run is interrupted and joined before a new one
		// is built.
		if (runnerThread != null) {
			stopThread();
		}

		runnerThread = new Thread(new Runnable() {
			public void run() {
				long t = System.currentTimeMillis();

				try {
					while (true) {
						// Ticks are scheduled against absolute times, so late wake-ups do not add
						// up. With a delay of 250, a tick that comes 10 ms late leaves the next
						// sleep at 240.
						t += delayMillis;
						long delta = t - System.currentTimeMillis();
						if (delta > 0) {
							Thread.sleep(delta);
						}

						// Permits stop once progress reaches 1.0, and finishRun then releases
						// every blocked worker.
						if (loadTest.getRunner().getProgress() >= 1.0)
							break;

						releaseRun();
					}

					finishRun();
				} catch (InterruptedException e) {
					// An interrupt comes from stopThread, and the callers of stopThread then call
					// finishRun themselves.
					return;
				}
			}
		});

		// loadTest is assigned here, before loadTestStarted starts the thread that reads it.
		loadTest = (WsdlLoadTest) loadTestRunner.getLoadTest();
		baseThreadCount = loadTest.getThreadCount();
		savedThreadCount = baseThreadCount;
		savedResetStatistics = loadTest.isResetStatisticsOnThreadCountChange();
		// The flag is turned off so that the thread count changes made by recalculate do not reset
		// statistics during the run.
		loadTest.setResetStatisticsOnThreadCountChange(false);
		savedStartDelay = loadTest.getStartDelay();
		loadTest.setStartDelay(0);
	}

	public void loadTestStarted(LoadTestRunner runner, LoadTestRunContext context) {
		// Requires the thread built in beforeLoadTest. Thread.start throws
		// IllegalThreadStateException if the same thread is started twice.
		runnerThread.start();
	}

	public void afterLoadTest(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		loadTest.setStartDelay(savedStartDelay);
		loadTest.setThreadCount(savedThreadCount);
		loadTest.setResetStatisticsOnThreadCountChange(savedResetStatistics);
		// The timer is stopped before finishRun wakes the waiters, so no new permit is issued
		// after they are released.
		stopThread();
		finishRun();
	}

	public void loadTestStopped(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		loadTest.setStartDelay(savedStartDelay);
		loadTest.setThreadCount(savedThreadCount);
		loadTest.setResetStatisticsOnThreadCountChange(savedResetStatistics);
		stopThread();
		finishRun();
	}

	/**
	 * Interrupts the timer and waits for it to end. The reference is cleared only when the join
	 * completes.
	 */
	private void stopThread() {
		if (runnerThread != null) {
			runnerThread.interrupt();
			try {
				runnerThread.join();
				runnerThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With workers waiting, it adds a permit and wakes one of them. With none waiting, permits
	 * build up only between the first awaitRun and the finish. That build-up is what recalculate
	 * reads as a shortage of threads.
	 */
	final synchronized void releaseRun() {
		if (waitingThreads > 0) {
			pendingRuns++;
			notify();
		} else if (started && !finished)
			pendingRuns++;
	}

	public synchronized void recalculate(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		// Adds one thread when no worker is waiting and more than one permit is queued. For
		// example, 3 pending, 0 waiting and a base of 5 below a maximum of 10 gives a thread count
		// of 6.
		if (waitingThreads == 0 && pendingRuns > 1 && baseThreadCount < maxThreads)
			loadTest.setThreadCount(++baseThreadCount);
	}

	final synchronized void finishRun() {
		finished = true;
		notifyAll();
	}

	/**
	 * Returns false because the thread count is managed here by recalculate during a run.
	 */
	public boolean allowThreadCountChangeDuringRun() {
		return false;
	}

	@Override
	public JComponent getConfigurationPanel() {
		// The panel is built once and later calls return the same instance.
		if (configPanel == null) {
			ButtonBarBuilder builder = new ButtonBarBuilder();

			ConfigDocumentListener listener = new ConfigDocumentListener();

			rateField = new JTextField(5);
			UISupport.setPreferredHeight(rateField, 18);
			rateField.setHorizontalAlignment(SwingConstants.RIGHT);
			rateField.setText(String.valueOf(rate));
			rateField.setToolTipText("Specifies the number of TestCases to run per second");
			rateField.getDocument().addDocumentListener(listener);

			builder.addFixed(new JLabel("Rate"));
			builder.addRelatedGap();
			builder.addFixed(rateField);
			builder.addRelatedGap();

			// The spinner ranges from 1 to 10000. Its listener updates maxThreads at once, even
			// during a run, and so changes the cap that recalculate uses.
			threadCountModel = new SpinnerNumberModel(maxThreads, 1.0, 10000.0, 1.0);
			threadCountSpinner = new JSpinner(threadCountModel);
			UISupport.setPreferredHeight(threadCountSpinner, 18);
			threadCountSpinner.setToolTipText("Sets the maximum number of threads to use");

			threadCountModel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					maxThreads = threadCountModel.getNumber().intValue();
					notifyConfigurationChanged();
				}
			});

			builder.addFixed(new JLabel("Max Threads"));
			builder.addRelatedGap();
			builder.addFixed(threadCountSpinner);
			builder.addRelatedGap();

			requestLevelBox = new JCheckBox("Request level", requestLevel);
			UISupport.setPreferredHeight(requestLevelBox, 18);
			requestLevelBox.setToolTipText("If enabled, the rate is applied to Request TestSteps instead of TestCases");
			// A ChangeListener on a check box fires on every button-model change, not only on
			// selection, and requestLevel simply follows isSelected each time.
			requestLevelBox.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					requestLevel = requestLevelBox.isSelected();
					notifyConfigurationChanged();
				}
			});
			builder.addFixed(requestLevelBox);

			configPanel = builder.getPanel();
		}

		return configPanel;
	}

	private final class ConfigDocumentListener extends DocumentListenerAdapter {
		/**
		 * Parses the text on every edit and ignores text that does not parse, such as "" or "abc",
		 * keeping the last valid rate. The new delayMillis takes effect at the timer's next tick,
		 * even during a run.
		 */
		public final void update(Document document) {
			try {
				if (document == rateField.getDocument()) {
					rate = Float.parseFloat(rateField.getText());
					delayMillis = (int) Math.floor(1000.0f / rate);
					notifyConfigurationChanged();
				}
			} catch (NumberFormatException e) {
				// ignore
			}
		}
	}

	/**
	 * The keys written here are the same ones the constructor reads.
	 */
	public XmlObject getConfig() {
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();

		builder.add("maxThreads", maxThreads);
		builder.add("rate", rate);
		builder.add("level", requestLevel);

		return builder.finish();
	}

	public static class Factory implements LoadStrategyFactory {
		public String getType() {
			return STRATEGY_TYPE;
		}

		public LoadStrategy build(XmlObject strategyConfig, WsdlLoadTest loadTest) {
			return new FixedRateLoadStrategy(strategyConfig, loadTest);
		}

		/**
		 * A null config means the constructor defaults apply: a rate of 1.0, 10 threads and
		 * test-case level.
		 */
		public LoadStrategy create(WsdlLoadTest loadTest) {
			return new FixedRateLoadStrategy(null, loadTest);
		}
	}

	public float getRate() {
		return rate;
	}
}
