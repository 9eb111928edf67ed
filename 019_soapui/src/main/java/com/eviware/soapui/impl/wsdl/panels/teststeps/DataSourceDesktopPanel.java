/*
 * Edits a data source test step: a property list with toolbar actions on the left, and on the
 * right a type selector whose choice replaces the step's data source and shows that source's
 * configuration component. A log table below gets one row per VALUES change event from the step,
 * with the step's properties as its columns. The constructor registers two listeners on the step
 * that keep the list, the log columns and the test button in sync, and onClose removes them again.
 * The test action runs the step against a mock runner so the log fills with read values.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class DataSourceDesktopPanel extends ModelItemDesktopPanel<WsdlDataSourceTestStep> {
	private InternalPropertyChangeListener propertyChangeListener = new InternalPropertyChangeListener();
	JComboBox dataSourceComboBox;
	JList propertiesList;
	private DataSourcePropertiesListModel propertiesListModel;
	private InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();
	private DataSourceLogTableModel logTableModel;
	private JXTable logTable;
	JButton removePropertyButton;
	private JButton addPropertyButton;
	private JLabel statusLabel;
	private JButton testButton;
	JPanel configurationPanel;
	private JButton optionsButton;
	private JButton renameButton;
	JButton moveUpButton;
	JButton moveDownButton;
	private JInspectorPanel inspectorPanel;

	public DataSourceDesktopPanel(WsdlDataSourceTestStep dataSourceTestStep) {
		super(dataSourceTestStep);

		JPanel propertiesPanel = new JPanel(new BorderLayout());

		propertiesListModel = new DataSourcePropertiesListModel();
		propertiesList = new JList(propertiesListModel);
		propertiesList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				int ix = propertiesList.getSelectedIndex();
				removePropertyButton.setEnabled(ix != -1);
				moveUpButton.setEnabled(ix > 0);
				// Enables move-down only for a selected row that is not the last, so with 4
				// properties it is enabled for indexes 0 to 2; the move actions rely on this and
				// on move-up needing ix > 0 instead of checking bounds themselves.
				moveDownButton.setEnabled(ix >= 0 && ix < propertiesList.getModel().getSize() - 1);
			}
		});

		JXToolBar propertyToolbar = UISupport.createSmallToolbar();
		addPropertyButton = UISupport.createToolbarButton(new AddPropertyAction());
		propertyToolbar.addFixed(addPropertyButton);

		removePropertyButton = UISupport.createToolbarButton(new RemovePropertyAction());
		propertyToolbar.addFixed(removePropertyButton);

		renameButton = UISupport.createToolbarButton(new RenameAction());
		propertyToolbar.addFixed(renameButton);

		moveUpButton = UISupport.createToolbarButton(new MovePropertyUpAction(), false);
		propertyToolbar.addFixed(moveUpButton);

		moveDownButton = UISupport.createToolbarButton(new MovePropertyDownAction(), false);
		propertyToolbar.addFixed(moveDownButton);

		propertiesPanel.add(propertyToolbar, BorderLayout.NORTH );
		propertiesPanel.add(UISupport.addTitledBorder(new JScrollPane(propertiesList), "Properties"),
				BorderLayout.CENTER );

		configurationPanel = (JPanel) UISupport.addTitledBorder(new JPanel(new BorderLayout()), "Configuration");

		JXToolBar optionsToolbar = UISupport.createToolbar();
		optionsToolbar.addRelatedGap();

		testButton = UISupport.createToolbarButton(new TestAction());
		optionsToolbar.addFixed(testButton);
		optionsToolbar.addFixed(UISupport.createToolbarButton(new ClearLogAction()));

		optionsButton = UISupport.createToolbarButton(SwingActionDelegate.createDelegate("DataSourceOptionsAction",
				getModelItem(), null, "/options.gif"));
		optionsButton.setText(null);
		optionsToolbar.addFixed(optionsButton);

		optionsToolbar.addUnrelatedGap();

		dataSourceComboBox = new JComboBox(DataSourceRegistry.get().getTypes());
		// Each selection of a type replaces the step's data source with a new one of that type and
		// rebuilds the configuration panel from it.
		dataSourceComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent paramItemEvent) {
				String type = (String) dataSourceComboBox.getSelectedItem();
				if (type != null) {
					DataSource dataSource = getModelItem().setDataSource(type);

					configurationPanel.removeAll();
					JSplitPane sp = UISupport.createVerticalSplit(dataSource.getPreparedProperties(), dataSource
							.getComponent());
					// The top of the split holds the prepared properties and the bottom holds the
					// data source's own component.
					sp.setDividerLocation(120);

					configurationPanel.add(sp, BorderLayout.CENTER);
					// revalidate is needed because components were swapped on a panel that is
					// already laid out.
					configurationPanel.revalidate();
				}
			}
		});

		optionsToolbar.addLabeledFixed("DataSource:", dataSourceComboBox);
		optionsToolbar.addGlue();
		optionsToolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(
				"http://www.docs.example/Data-Driven-Testing/datasources.html")));
		optionsToolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(optionsToolbar, BorderLayout.NORTH );
		rightPanel.add(configurationPanel, BorderLayout.CENTER );
		rightPanel.setPreferredSize(new Dimension(300, 600));

		JSplitPane splitPane = UISupport.createHorizontalSplit(propertiesPanel, rightPanel);
		splitPane.setDividerLocation(180);

		inspectorPanel = JInspectorPanelFactory.build(splitPane);
		JInspectorPanel inspectorPanel = this.inspectorPanel;

		logTableModel = new DataSourceLogTableModel();
		logTable = JTableFactory.getInstance().makeJXTable(logTableModel);
		logTable.setHorizontalScrollEnabled(true);
		logTable.setColumnControlVisible(true);
		// The log table is built after the split pane and added as an inspector, so it can be
		// shown beneath the properties and configuration area.
		JComponentInspector logInspector = (JComponentInspector) inspectorPanel.addInspector(new JComponentInspector(
				new JScrollPane(logTable), "Data Log", "Read values", true));
		this.inspectorPanel.setDefaultDividerLocation(.7F);
		inspectorPanel.activate(logInspector);

		add(inspectorPanel.getComponent(), BorderLayout.CENTER);

		JPanel statusToolbar = new JPanel(new BorderLayout());
		statusToolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		statusLabel = new JLabel(" ");
		statusToolbar.add(statusLabel, BorderLayout.WEST);
		add(statusToolbar, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(600, 450));

		DataSource dataSource = dataSourceTestStep.getDataSource();
		// Testing needs both a data source and at least one property, because the log columns are
		// the step's properties.
		testButton.setEnabled(dataSource != null && dataSourceTestStep.getPropertyCount() > 0);
		removePropertyButton.setEnabled(propertiesList.getSelectedIndex() != -1);

		if (dataSource != null) {
			// Selecting the item can fire the item listener, which calls setDataSource and may
			// replace the step's data source, so it is read again below before its components are
			// shown.
			dataSourceComboBox.setSelectedItem(dataSource.getType());
			configurationPanel.removeAll();
			dataSource = dataSourceTestStep.getDataSource();

			JSplitPane sp = UISupport.createVerticalSplit(dataSource.getPreparedProperties(), dataSource.getComponent());
			sp.setDividerLocation(120);

			configurationPanel.add(sp, BorderLayout.CENTER);
		}
		else {
			// With no data source yet, the combo box is cleared so no type appears chosen.
			dataSourceComboBox.setSelectedItem(null);
		}

		// These listeners stay registered until onClose removes them.
		dataSourceTestStep.addPropertyChangeListener(propertyChangeListener);
		dataSourceTestStep.addTestPropertyListener(testPropertyListener);
	}

	@Override
	public boolean dependsOn(ModelItem modelItem) {
		// Reports a dependency on the step itself and on each of its ancestors: test case, test
		// suite and project.
		if (modelItem == getModelItem() || modelItem == getModelItem().getTestCase()
				|| modelItem == getModelItem().getTestCase().getTestSuite()
				|| modelItem == getModelItem().getTestCase().getTestSuite().getProject()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onClose(boolean canCancel) {
		// Detaches from the step in the reverse of the constructor's setup, so a closed panel no
		// longer reacts to step events.
		getModelItem().removePropertyChangeListener(propertyChangeListener);
		getModelItem().removeTestPropertyListener(testPropertyListener);
		configurationPanel.removeAll();
		inspectorPanel.release();
		return release();
	}

	public class TestAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		/**
		 * Kept between runs, so the prompt offers the previous choice; Long.MAX_VALUE stands for
		 * all rows and is shown as 0.
		 */
		private long maxRows = 10;

		public TestAction() {
			super("", "Gets the first 10 rows from the configured DataSource", "/run_testcase.gif");
		}

		public void actionPerformed(ActionEvent e, WsdlDataSourceTestStep dataSourceTestStep) {
			Analytics.trackAction(SoapUIActions.RUN_TEST_STEP.getActionName(), "StepType", "DataSource");
			long previousMaxRows = maxRows;
			try {
				if (maxRows == Long.MAX_VALUE) {
					maxRows = 0;
				}
				String max = UISupport.prompt("Specify max number of rows to get (0 = all)", "Test DataSource", String
						.valueOf(maxRows));
				// Cancelling the prompt returns without clearing the log or running the step.
				if (max == null) {
					return;
				}

				maxRows = Long.parseLong(max);
				if (maxRows == 0) {
					// An entry of 0 means no limit, stored as Long.MAX_VALUE.
					maxRows = Long.MAX_VALUE;
				}
			}
			catch (NumberFormatException ex) {
				// ignore
				maxRows = previousMaxRows;
			}

			// A local copy is counted down so the remembered maxRows is left intact for the next
			// run.
			long max = maxRows;

			logTableModel.clear();

			WsdlDataSourceTestStep dataSourceStep = DataSourceDesktopPanel.this.getModelItem();
			// A mock runner and context let the step be prepared, stepped and finished outside a
			// real test run.
			MockTestRunner runner = new MockTestRunner(dataSourceStep.getTestCase());
			MockTestRunContext runContext = new MockTestRunContext(runner, dataSourceStep);

			try {
				UISupport.setHourglassCursor();
				long start = System.nanoTime();

				dataSourceStep.prepare(runner, runContext);
				try {
					// next runs before the countdown, so max 10 reads at most 10 rows: the tenth
					// call drops max to 0 and stops the loop. Any value of 1 or less, such as -5,
					// reads one row.
					while (dataSourceStep.next(runner, runContext) && --max > 0)
						;
				}
				finally {
					// finish runs even if next throws, so the step is always closed after prepare
					// succeeded.
					dataSourceStep.finish(runner, runContext);
				}

				long end = System.nanoTime();
				// The row count comes from the log table, which only grows through VALUES events
				// from the step, and nanoseconds are divided by 1,000,000 to give milliseconds.
				statusLabel.setText("Got " + logTableModel.getRowCount() + " rows in " + (end - start) / 1000000 + "ms");
			}
			catch (Exception ex) {
				UISupport.showErrorMessage(ex.getMessage());
			}
			finally {
				UISupport.resetCursor();
			}
		}
	}

	public class DataSourceLogTableModel extends AbstractTableModel {
		/**
		 * Each row maps property names to the values read in one step.
		 */
		private List<StringToStringMap> rows = new ArrayList<StringToStringMap>();

		public int getColumnCount() {
			// Columns track the step's current properties live, so property changes must fire a
			// structure change.
			return getModelItem().getPropertyCount();
		}

		@Override
		public String getColumnName(int column) {
			return getModelItem().getPropertyNameAt(column);
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValueAt(int row, int col) {
			// Values are looked up by the column's property name, so a row is matched to columns
			// by name, not by position.
			return rows.get(row).get(getColumnName(col));
		}

		public void clear() {
			rows.clear();
			fireTableDataChanged();
		}

		public synchronized void addValues(StringToStringMap values) {
			rows.add(values);
			// The new row is always appended, so only the last index is reported as inserted.
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		public void propertyChanged() {
			fireTableStructureChanged();
		}
	}

	private class InternalPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// A new data source makes earlier log rows stale, so they are dropped.
			if (evt.getPropertyName().equals(WsdlDataSourceTestStep.DATASOURCE)) {
				logTableModel.clear();
			}
			else if (evt.getPropertyName().equals(WsdlDataSourceTestStep.VALUES)) {
				// Each VALUES event carries the values of one read as its new value and becomes
				// one log row.
				logTableModel.addValues((StringToStringMap) evt.getNewValue());
			}
		}
	}

	public class AddPropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		public AddPropertyAction() {
			super("", "Adds a new property", "/add_property.gif");
		}

		public void actionPerformed(ActionEvent e, WsdlDataSourceTestStep dataSourceTestStep) {
			String propertyName = UISupport.prompt("Add name of property to add", "Add Property", "");
			// A cancelled prompt or a blank name adds nothing.
			if (propertyName == null || propertyName.trim().length() == 0) {
				return;
			}

			// Re-prompts for as long as the name is taken, prefilling the rejected name;
			// cancelling at any point adds nothing.
			while (DataSourceDesktopPanel.this.getModelItem().getProperty(propertyName) != null) {
				propertyName = UISupport.prompt("Property with name [" + propertyName + "] exists", "Add Property",
						propertyName);
				if (propertyName == null) {
					return;
				}
			}

			DataSourceDesktopPanel.this.getModelItem().addProperty(propertyName);
			testButton.setEnabled(true);
		}
	}

	public class RemovePropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		public RemovePropertyAction() {
			super("", "Removes the selected property", "/remove_property.gif");
		}

		public void actionPerformed(ActionEvent e, WsdlDataSourceTestStep dataSourceTestStep) {
			int ix = propertiesList.getSelectedIndex();
			if (ix != -1) {
				String name = DataSourceDesktopPanel.this.getModelItem().getPropertyNameAt(ix);
				if (UISupport.confirm("Remove property [" + name + "]", "Remove Property")) {
					DataSourceDesktopPanel.this.getModelItem().removeProperty(name);
					// The list model reads the count straight from the step, so after removal it
					// already reflects the new size.
					testButton.setEnabled(propertiesListModel.getSize() > 0);
				}
			}
		}
	}

	public class DataSourcePropertiesListModel extends AbstractListModel {

		public Object getElementAt(int ix) {
			// Holds no data of its own; every read goes through to the step's properties.
			return getModelItem().getPropertyNameAt(ix);
		}

		public int getSize() {
			return getModelItem().getPropertyCount();
		}

		public void nameAdded() {
			// Assumes a newly added property is appended at the end of the step's list.
			fireIntervalAdded(this, getSize() - 1, getSize() - 1);
		}

		public void nameRemoved() {
			refresh();
		}

		public void refresh() {
			// The range runs past the current end, so it also covers the index of a row that has
			// just been removed.
			fireContentsChanged(this, 0, getSize() + 1);
		}
	}

	private class MovePropertyUpAction extends AbstractAction {
		public MovePropertyUpAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/up_arrow.gif"));
			putValue(SHORT_DESCRIPTION, "Moves selected property up one row");
		}

		public void actionPerformed(ActionEvent e) {
			int ix = propertiesList.getSelectedIndex();
			if (ix != -1) {
				// Moving the property triggers propertyMoved on the listener, which refreshes the
				// list before the selection is changed below.
				getModelItem().moveProperty(getModelItem().getPropertyAt(ix).getName(), ix - 1);
				// The selection follows the moved property, which also updates the button states
				// through the selection listener.
				propertiesList.setSelectedIndex(ix - 1);
			}
		}
	}

	private class MovePropertyDownAction extends AbstractAction {
		public MovePropertyDownAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/down_arrow.gif"));
			putValue(SHORT_DESCRIPTION, "Moves selected property down one row");
		}

		public void actionPerformed(ActionEvent e) {
			int ix = propertiesList.getSelectedIndex();
			if (ix != -1) {
				// The selection listener enables this action only when a row below exists, so ix +
				// 1 stays within the list.
				getModelItem().moveProperty(getModelItem().getPropertyAt(ix).getName(), ix + 1);
				propertiesList.setSelectedIndex(ix + 1);
			}
		}
	}

	private class ClearLogAction extends AbstractAction {
		public ClearLogAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/clear_properties.gif"));
			putValue(SHORT_DESCRIPTION, "Clears the data log");
		}

		public void actionPerformed(ActionEvent e) {
			logTableModel.clear();
		}
	}

	private class InternalTestPropertyListener extends TestPropertyListenerAdapter {
		/**
		 * Each property event updates both the list and the log columns, since both read the
		 * step's properties directly.
		 */
		public void propertyAdded(String name) {
			propertiesListModel.nameAdded();
			logTableModel.propertyChanged();
			testButton.setEnabled(true);
		}

		public void propertyRemoved(String name) {
			propertiesListModel.nameRemoved();
			logTableModel.propertyChanged();
			// After the last property is removed the test action is disabled, because a run would
			// have no columns to log.
			testButton.setEnabled(propertiesListModel.getSize() > 0);
		}

		public void propertyRenamed(String oldName, String newName) {
			propertiesListModel.refresh();
			logTableModel.propertyChanged();
		}

		public void propertyMoved(String name, int ix, int offset) {
			propertiesListModel.refresh();
			logTableModel.propertyChanged();
		}
	}

	private final class RenameAction extends AbstractAction {
		public RenameAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/rename.gif"));
			putValue(SHORT_DESCRIPTION, "Renames the selected Property");
		}

		public final void actionPerformed(ActionEvent e) {
			Object selectedValue = propertiesList.getSelectedValue();
			if (selectedValue == null) {
				return;
			}

			String oldName = selectedValue.toString();
			String newName = UISupport.prompt("Specify new name for property", "Rename Property", oldName);
			// A cancelled prompt or an unchanged name leaves the property as it is.
			if (newName == null || newName.equals(selectedValue.toString())) {
				return;
			}

			getModelItem().renameProperty(oldName, newName);
		}
	}
}
