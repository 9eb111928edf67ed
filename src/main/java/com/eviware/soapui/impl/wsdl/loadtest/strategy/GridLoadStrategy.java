/*
 * Changes the load test's thread count over a run, using a grid of string pairs where each pair is
 * a progress point and a thread factor. beforeLoadTest records the base thread count and disables
 * configuring. recalculate picks the row for the current progress and sets the thread count to
 * that row's factor times the base. afterLoadTest restores the base. Both values are stored as
 * fractions of the test limit and of the thread count. The dialog's table model turns whole
 * numbers typed by the user into those fractions and shows them again as absolute values. Text
 * that is not a number is kept as typed and is property-expanded when used.
 */
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.config.LoadTestLimitTypesConfig;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jdesktop.swingx.JXTable;

/**
 * Simple strategy that uses a grid (given elapsed-time vs thread-factor) to
 * determine how many threads to use
 * 
 * 
 */

public class GridLoadStrategy extends AbstractLoadStrategy {
	public static final String STRATEGY_TYPE = "Grid";

	/**
	 * duration is only read from and written to the config.
	 */
	@SuppressWarnings("unused")
	private int duration = 0;

	/**
	 * times and threads are paired by index. setTimings, setValueAt and handleOk each keep the two
	 * lists the same length.
	 */
	StringList times = new StringList();
	StringList threads = new StringList();

	private JPanel configPanel;
	JXTable table;
	GridTableModel tableModel;
	private ConfigureAction configureAction = new ConfigureAction();
	private SimpleDialog configDialog;
	/**
	 * This is zero when no run is active, and recalculate does nothing while it is zero.
	 */
	private long baseThreadCount;

	public GridLoadStrategy(XmlObject strategyConfig, WsdlLoadTest loadTest) {
		super(STRATEGY_TYPE, loadTest);

		if (strategyConfig != null) {
			XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(strategyConfig);
			duration = reader.readInt("duration", 0);

			try {
				times = StringList.fromXml(reader.readString("times", null));
				threads = StringList.fromXml(reader.readString("threads", null));
			} catch (XmlException e) {
				e.printStackTrace();

				// If either list fails to parse, both lists are emptied so they stay paired.
				times.clear();
				threads.clear();
			}
		}
	}

	public XmlObject getConfig() {
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();

		builder.add("duration", duration);
		builder.add("times", times.toXml());
		builder.add("threads", threads.toXml());

		return builder.finish();
	}

	@Override
	public void beforeLoadTest(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		super.beforeLoadTest(loadTestRunner, context);

		baseThreadCount = ((WsdlLoadTest) loadTestRunner.getLoadTest()).getThreadCount();
		// Configuring is disabled so the grid cannot be edited in the middle of a run.
		configureAction.setEnabled(false);
	}

	public void afterLoadTest(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		((WsdlLoadTest) loadTestRunner.getLoadTest()).setThreadCount(baseThreadCount);
		configureAction.setEnabled(true);
		baseThreadCount = 0;
	}

	/**
	 * Walks the rows in order and compares each expanded time with the progress. At the first time
	 * greater than the progress it applies the previous row's factor, or applies the last row's
	 * factor if no time is greater. With times 0.0 and 0.5, factors 1 and 2 and a base of 10,
	 * progress 0.3 gives 10 threads and progress 0.7 gives 20. If the first time already exceeds
	 * the progress, nothing changes. Rows whose time does not parse are skipped.
	 */
	public void recalculate(LoadTestRunner loadTestRunner, LoadTestRunContext context) {
		if (baseThreadCount == 0 || times.isEmpty())
			return;

		WsdlLoadTest loadTest = (WsdlLoadTest) loadTestRunner.getLoadTest();
		float val = loadTestRunner.getProgress();
		int ix = 0;

		for (ix = 0; ix < times.size(); ix++) {
			try {
				float time = Float.parseFloat(PropertyExpander.expandProperties(context, times.get(ix)));
				if (time > val) {
					if (ix > 0) {
						try {
							float threads = Float.parseFloat(PropertyExpander.expandProperties(context,
									this.threads.get(ix - 1)));
							// The int cast truncates, so a factor of 1.5 with a base of 3 gives 4
							// threads.
							loadTest.setThreadCount((int) (threads * baseThreadCount));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		if (ix == times.size()) {
			try {
				float threads = Float.parseFloat(PropertyExpander.expandProperties(context, this.threads.get(ix - 1)));
				loadTest.setThreadCount((int) (threads * baseThreadCount));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public JComponent getConfigurationPanel() {
		if (configPanel == null) {
			ButtonBarBuilder builder = new ButtonBarBuilder();
			// The button uses this new action, and beforeLoadTest and afterLoadTest enable or
			// disable whichever instance the field holds at that moment.
			configureAction = new ConfigureAction();
			builder.addFixed(new JButton(configureAction));
			configPanel = builder.getPanel();
		}

		return configPanel;
	}

	public static class Factory implements LoadStrategyFactory {
		public String getType() {
			return STRATEGY_TYPE;
		}

		public LoadStrategy build(XmlObject strategyConfig, WsdlLoadTest loadTest) {
			return new GridLoadStrategy(strategyConfig, loadTest);
		}

		public LoadStrategy create(WsdlLoadTest loadTest) {
			return new GridLoadStrategy(null, loadTest);
		}
	}

	private class ConfigureAction extends AbstractAction {
		private GridLoadStrategy owner;

		public ConfigureAction() {
			super("Configure..");

			owner = GridLoadStrategy.this;
			putValue(SHORT_DESCRIPTION, "Configures this Grid Strategy");
		}

		public void actionPerformed(ActionEvent e) {
			owner.configure();
		}
	}

	class GridTableModel extends AbstractTableModel {
		private GridLoadStrategy owner;

		private GridTableModel() {
			owner = GridLoadStrategy.this;
		}

		@SuppressWarnings("hiding")
		public int getColumnCount() {
			return 2;
		}

		@SuppressWarnings("hiding")
		public int getRowCount() {
			// One extra blank row lets the user add a pair by typing into it.
			return owner.threads.size() + 1;
		}

		@SuppressWarnings("hiding")
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex == owner.threads.size())
				return "";

			if (columnIndex == 0) {
				String time = owner.times.get(rowIndex);
				try {
					float t = Float.parseFloat(time);
					// Fractions are shown as absolute values, so 0.5 with a test limit of 60 shows
					// as 30. Unparsable text is shown as it is.
					return (int) (t * getLoadTest().getTestLimit());
				} catch (NumberFormatException e) {
					return time;
				}
			} else {
				String threads = owner.threads.get(rowIndex);
				try {
					float t = Float.parseFloat(threads);
					// A factor of 1.5 with a thread count of 4 shows as 6.
					return (int) (t * getLoadTest().getThreadCount());
				} catch (NumberFormatException e) {
					return threads;
				}
			}
		}

		@SuppressWarnings("hiding")
		public String getColumnName(int column) {
			if (column == 0) {
				// The header follows the limit type: TIME gives "Elapsed Time" and any other type
				// gives "Elapsed Runs".
				if (getLoadTest().getLimitType() == LoadTestLimitTypesConfig.TIME)
					return "Elapsed Time";
				else
					return "Elapsed Runs";
			}

			return "ThreadCount";
		}

		@SuppressWarnings("unchecked")
		public Class getColumnClass(int arg0) {
			return String.class;
		}

		@SuppressWarnings("hiding")
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		@SuppressWarnings("hiding")
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Editing the blank last row first appends an empty pair to both lists, which keeps
			// them the same length.
			if (rowIndex == owner.threads.size()) {
				owner.threads.add("");
				owner.times.add("");
			}

			String svalue = aValue.toString();

			if (columnIndex == 0) {
				try {
					// A whole number is divided by the test limit, so 30 with a limit of 60 is
					// stored as "0.5". Other text, including "0.5" itself or a property
					// expression, is stored as typed.
					long time = Long.parseLong(svalue);
					owner.times.set(rowIndex, String.valueOf((float) time / getLoadTest().getTestLimit()));
				} catch (NumberFormatException e) {
					owner.times.set(rowIndex, svalue);
				}
			} else if (columnIndex == 1) {
				try {
					long threadCount = Long.parseLong(svalue);
					// A thread count of 6 typed while the load test has 4 threads is stored as
					// "1.5".
					owner.threads.set(rowIndex, String.valueOf((float) threadCount / getLoadTest().getThreadCount()));
				} catch (NumberFormatException e) {
					owner.threads.set(rowIndex, svalue);
				}
			}
		}
	}

	/**
	 * Builds the dialog once and reuses it. Each showing saves a snapshot of the lists, Cancel
	 * restores that snapshot, and OK trims trailing empty rows and reports a configuration change.
	 */
	public void configure() {
		if (configDialog == null) {
			configDialog = new SimpleDialog("Grid Strategy", "Configures relative ThreadCount changes over time", null) {
				private StringList savedThreads;
				private StringList savedTimes;

				@Override
				protected Component buildContent() {
					tableModel = new GridTableModel();

					JPanel panel = new JPanel(new BorderLayout());
					JXTable tableComponent = JTableFactory.getInstance().makeJXTable(tableModel);
					table = tableComponent;
					tableComponent.setShowGrid(true);
					panel.add(new JScrollPane(tableComponent), BorderLayout.CENTER);
					panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

					return panel;
				}

				@Override
				protected boolean handleOk() {
					// Drops trailing rows whose time and thread entries are both empty, such as a
					// blank row appended and then left unfilled.
					while (threads.size() > 0
							&& StringUtils.isNullOrEmpty(threads.get(threads.size() - 1))
							&& StringUtils.isNullOrEmpty(times.get(threads.size() - 1))) {
						threads.remove(threads.size() - 1);
						times.remove(times.size() - 1);
					}

					notifyConfigurationChanged();
					return true;
				}

				@Override
				protected boolean handleCancel() {
					// The lists are restored in place with clear and addAll because the table
					// model and recalculate read these same list objects.
					threads.clear();
					threads.addAll(savedThreads);
					times.clear();
					times.addAll(savedTimes);
					return true;
				}

				@Override
				protected void beforeShow() {
					// New copies are taken each time the dialog opens, so Cancel undoes only the
					// edits made in that showing.
					savedThreads = new StringList(threads);
					savedTimes = new StringList(times);
				}
			};

			configDialog.setSize(300, 400);
		}

		configDialog.setVisible(true);
	}

	/**
	 * Arrays of different lengths are ignored with no change made. Otherwise both lists are
	 * replaced in place and listeners are notified.
	 */
	public void setTimings(String[] times, String[] threads) {
		if (times.length != threads.length)
			return;

		this.threads.clear();
		this.threads.addAll(threads);
		this.times.clear();
		this.times.addAll(times);

		notifyConfigurationChanged();
	}
}
