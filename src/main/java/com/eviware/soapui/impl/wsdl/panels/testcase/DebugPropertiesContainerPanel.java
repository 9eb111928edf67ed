/*
 * Builds the debug tab's view of property holders. It stacks collapsible tables for global,
 * project, run-context, property-expansion, test-suite and test-case properties, then one table
 * per test step, above a read-only area showing the value of the selected row. Listeners
 * registered in the constructor keep the view current: a suite listener rebuilds step panels when
 * steps change, a run listener clears change markers and title highlights before each step, a
 * settings listener refreshes the context table, and label listeners retitle step panels. A filter
 * popup toggles panel visibility through checkboxes, and release undoes the registrations.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.debug.DebugTestCaseRunner;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugPropertyHolderTable;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugPropertyTableModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.settings.DebugContextFilterSettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ComponentTitleHighlightListener;
import com.eviware.soapui.support.components.JCollapsibleTablePanel;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Custom implementation for property container view in Debug tab
 * 
 */
public class DebugPropertiesContainerPanel extends JPanel implements PropertyChangeListener {

	private WsdlTestCasePro testCase;
	private DebugTestCaseRunner testCaseRunner;
	/**
	 * Fixed panels built once by addStaticPanels, in display order: Global, Project, Context,
	 * Property Expansions, TestSuite, TestCase; the property checkboxes follow the same order.
	 */
	private List<JCollapsibleTablePanel> propertyPanels = new ArrayList<JCollapsibleTablePanel>();
	/**
	 * Rebuilt by addStepPanels whenever steps change; entries line up by index with
	 * stepCheckBoxes.
	 */
	private List<JCollapsibleTablePanel> stepPanels = new ArrayList<JCollapsibleTablePanel>();
	/**
	 * Shared display for the selected row's value; every debug holder table model is handed this
	 * area via setDisplay, so it must exist before any panel is created.
	 */
	private JTextArea valueArea;
	/**
	 * Created on the first addStepPanels call and only cleared on later calls, so the same list
	 * instance is kept.
	 */
	private ArrayList<JCheckBox> stepCheckBoxes;
	private InternalTestCaseListener testSuiteListener;
	private PropertyExpansionsTableModel propertyExpansionsModel;
	private JButton filterButton;
	/**
	 * One checkbox per entry of propertyPanels, built once after the static panels exist and never
	 * rebuilt.
	 */
	private ArrayList<JCheckBox> propertyCheckBoxes;
	/**
	 * Kept in a field so release can unregister the same instance.
	 */
	private TestRunListenerAdapter runListener;
	private DebugSettingsListener debugSettingsListener;

	public DebugPropertiesContainerPanel(WsdlTestCasePro testCase, DebugTestCaseRunner testCaseRunner) {
		setLayout(new BorderLayout());

		this.testCase = testCase;

		// Wrapper Layout for property panels and their respective model to
		// listen for updates
		SimpleForm form = new SimpleForm("0px:none,left:pref,10px,left:default,5px:grow(1.0)");
		// Registered on the whole suite, so step changes in any of its test cases trigger a
		// rebuild of this panel's step tables.
		testSuiteListener = new InternalTestCaseListener(form);
		testCase.getTestSuite().addTestSuiteListener(testSuiteListener);

		// Must be assigned before addStaticPanels, which reads the runner's run context for the
		// Context table.
		this.testCaseRunner = testCaseRunner;

		/* Add the toolbar (show filters and expand/collapse all nodes) */
		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.add(new JLabel(" Show: "));

		filterButton = toolbar.add(new FilterAction());

		JButton expandButton = UISupport.createToolbarButton(new ExpandTreeAction());
		expandButton.setText("Expanded");

		expandButton.setPreferredSize(new Dimension(80, 21));

		JButton collapseButton = UISupport.createToolbarButton(new CollapseTreeAction());
		collapseButton.setText("Collapsed");
		collapseButton.setPreferredSize(new Dimension(80, 21));

		toolbar.addGlue();
		toolbar.add(expandButton);
		toolbar.add(collapseButton);
		add(toolbar, BorderLayout.NORTH);

		JSplitPane splitPane = UISupport.createVerticalSplit();
		splitPane.setBorder(null);

		// Created before the panels below because createPropertyPanel wires each table model to
		// this area.
		valueArea = new JTextArea();
		valueArea.setEditable(false);

		JInspectorPanel inspectorPanel = JInspectorPanelFactory.build(valueArea);
		splitPane.setBottomComponent(new JScrollPane(inspectorPanel.getComponent()));

		// Static panels are added to the form first, so step panels always appear beneath them and
		// rebuilds only touch the tail of the form.
		addStaticPanels(form);
		addStepPanels(form);

		splitPane.setTopComponent(new JScrollPane(form.getPanel()));
		// Resize weight 0.9 gives the tables 90% of any extra height, leaving the value area
		// small; the divider starts at 90% of the pane.
		splitPane.setResizeWeight(0.9);
		splitPane.setDividerLocation(0.9);

		// Must follow addStaticPanels because it iterates propertyPanels; with six static panels
		// it yields six checkboxes.
		createPropertyCheckBoxes();

		// Before each step, visible panels whose model is a DebugPropertyTableModel drop their
		// change markers, and every panel's title highlight is reset, so highlights reflect only
		// changes made since the previous step began. Hidden panels lose the highlight but keep
		// their markers.
		this.testCaseRunner.getTestCase().addTestRunListener(runListener = new TestRunListenerAdapter() {
			@Override
			public void beforeStep(TestCaseRunner runner, TestCaseRunContext context, TestStep testStep) {
				for (JCollapsibleTablePanel component : propertyPanels) {
					if (component != null && component.isVisible()) {
						TableModel propertyHolderTable = component.getTable().getModel();
						if (propertyHolderTable instanceof DebugPropertyTableModel) {
							((DebugPropertyTableModel) propertyHolderTable).clearChanged();
						}
					}
					component.setHighlightedTitle(false);
				}

				// Same reset for step panels, using the list as it stands after any rebuild.
				for (JCollapsibleTablePanel component : stepPanels) {
					if (component != null && component.isVisible()) {
						TableModel propertyHolderTable = component.getTable().getModel();
						if (propertyHolderTable instanceof DebugPropertyTableModel) {
							((DebugPropertyTableModel) propertyHolderTable).clearChanged();
						}
					}
					component.setHighlightedTitle(false);
				}
			}
		});

		add(splitPane, BorderLayout.CENTER);
	}

	public DebugTestCaseRunner getDebugTestCaseRunner() {
		return testCaseRunner;
	}

	public void release() {
		testCase.getTestSuite().removeTestSuiteListener(testSuiteListener);
		// Undoes the registrations made on the test suite, the test case, its steps and the
		// settings. The suite listener is removed here as well.
		testCase.removeTestRunListener(propertyExpansionsModel);
		testCaseRunner.getTestCase().removeTestRunListener(runListener);
		SoapUI.getSettings().removeSettingsListener(debugSettingsListener);
		// Only steps present now are unregistered; this matches addStepPanels, which registers
		// every current step.
		for (int i = 0; i < testCase.getTestStepCount(); i++) {
			testCase.getTestStepAt(i).removePropertyChangeListener(TestStep.LABEL_PROPERTY, this);
		}
	}

	/**
	 * Initiate static property panels and add them to wrapper
	 * 
	 * @param form
	 */
	private void addStaticPanels(SimpleForm form) {
		// Global and project holders use the generic debug table built by createPropertyPanel.
		propertyPanels
				.add(createPropertyPanel("Global Properties", PropertyExpansionUtils.getGlobalProperties()));
		propertyPanels.add(createPropertyPanel("Project Properties", ModelSupport
				.getModelItemProject(testCase)));

		// The Context table uses its own model over the runner's run context rather than a
		// property holder.
		WsdlRunContextPropertiesTableModel wsdlRunContextTableModel = new WsdlRunContextPropertiesTableModel(
				testCaseRunner.getRunContext());
		JXTable wsdlRunContextJTable = JTableFactory.getInstance().makeJXTable(wsdlRunContextTableModel);
		// Column 1 holds the value, the same column the selection listener shows in the value
		// area.
		wsdlRunContextJTable.getColumnModel().getColumn(1)
				.setCellRenderer(wsdlRunContextTableModel.getCellRender());
		wsdlRunContextJTable.getSelectionModel().addListSelectionListener(
				new InternalTableSelectionListener(wsdlRunContextJTable));

		// Revalidates the whole panel on any model change so the collapsible panel resizes as
		// context rows appear or vanish.
		wsdlRunContextJTable.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				revalidate();
			}
		});

		final JCollapsibleTablePanel pp = new JCollapsibleTablePanel(wsdlRunContextJTable, "Context");
		pp.setExpanded(false);
		final WsdlRunContextPropertiesTableModel model = wsdlRunContextTableModel;
		// Lets the model drive the Context panel's title highlight when its content changes.
		model.addComponentTitleHighlightListener(new ComponentTitleHighlightListener() {

			@Override
			public void setHighlighted(boolean highlight) {
				pp.setHighlightedTitle(highlight);
			}
		});

		// Refreshes this model when the debug context filter setting changes; kept in a field so
		// release can remove it.
		debugSettingsListener = new DebugSettingsListener(model);
		SoapUI.getSettings().addSettingsListener(debugSettingsListener);

		propertyPanels.add(pp);

		// Built with the test case id and registered as a run listener further down so it can
		// follow the run; release removes that registration.
		propertyExpansionsModel = new PropertyExpansionsTableModel(testCase.getId());
		JXTable propertyExpansionsJTable = JTableFactory.getInstance().makeJXTable(propertyExpansionsModel);
		propertyExpansionsJTable.getColumnModel().getColumn(1)
				.setCellRenderer(propertyExpansionsModel.getCellRender());
		propertyExpansionsJTable.getSelectionModel().addListSelectionListener(
				new InternalTableSelectionListener(propertyExpansionsJTable));

		final JCollapsibleTablePanel ppanel = new JCollapsibleTablePanel(propertyExpansionsJTable, "Property Expansions");
		ppanel.setExpanded(false);
		final PropertyExpansionsTableModel pemodel = propertyExpansionsModel;
		pemodel.addComponentTitleHighlightListener(new ComponentTitleHighlightListener() {

			@Override
			public void setHighlighted(boolean highlight) {
				ppanel.setHighlightedTitle(highlight);
			}
		});

		testCase.addTestRunListener(propertyExpansionsModel);

		propertyPanels.add(ppanel);
		propertyPanels.add(createPropertyPanel("TestSuite Properties", testCase.getTestSuite()));
		propertyPanels.add(createPropertyPanel("TestCase Properties", testCase));

		// Adds the six static panels in list order; step panels come later through addStepPanels.
		for (JCollapsibleTablePanel panel : propertyPanels) {
			form.addComponent(panel);
		}

	}

	/**
	 * Generate the check box elements for each property panel, also add a
	 * handler to listen for updates.
	 */
	private void createPropertyCheckBoxes() {
		// Each checkbox starts selected and carries its panel's title at creation time; toggling
		// it shows or hides that panel.
		propertyCheckBoxes = new ArrayList<JCheckBox>();

		for (JCollapsibleTablePanel panel : propertyPanels) {
			JCheckBox checkBox = new JCheckBox(panel.getTitle(), true);
			checkBox.addItemListener(new CheckBoxItemListener(panel));
			propertyCheckBoxes.add(checkBox);
		}
	}

	/**
	 * Initiate step property panels and add them to wrapper
	 * 
	 * @param form
	 */
	private void addStepPanels(SimpleForm form) {
		// Only the lists are cleared here; callers must first remove the old step panels from the
		// form, as refreshStepPanels does, or they would stay on screen.
		stepPanels.clear();
		if (stepCheckBoxes == null) {
			stepCheckBoxes = new ArrayList<JCheckBox>();
		} else {
			stepCheckBoxes.clear();
		}

		for (int i = 0; i < testCase.getTestStepCount(); i++) {
			TestStep testStep = testCase.getTestStepAt(i);
			JCollapsibleTablePanel panel = createPropertyPanel(testStep.getName(), testStep);
			// Removing before adding keeps a single label listener on steps that survive a
			// rebuild.
			testStep.removePropertyChangeListener(TestStep.LABEL_PROPERTY, this);
			testStep.addPropertyChangeListener(TestStep.LABEL_PROPERTY, this);

			// New checkboxes start selected and new panels are visible, so a rebuild shows every
			// step panel again regardless of earlier filtering.
			JCheckBox checkBox = new JCheckBox(panel.getTitle(), true);
			checkBox.addItemListener(new CheckBoxItemListener(panel));
			stepCheckBoxes.add(checkBox);

			stepPanels.add(panel);
			form.addComponent(panel);
		}
	}

	/**
	 * Create JCollapsibleTablePanel from TestPropertyHolder
	 * 
	 * @param title
	 *            name of the panel top
	 * @param testPropertyHolder
	 *            TestPropertyHolder instance to use as content in panel
	 * @return JCollapsibleTablePanel
	 */
	private JCollapsibleTablePanel createPropertyPanel(String title,
			TestPropertyHolder testPropertyHolder) {

		// The cast below assumes a DebugPropertyHolderTable always uses the debug table model.
		PropertyHolderTable propertyHolderTable = new DebugPropertyHolderTable(testPropertyHolder);
		// Selection in this table fills the value area and clears selections in all other tables.
		propertyHolderTable.getPropertiesTable().getSelectionModel()
				.addListSelectionListener(new InternalTableSelectionListener(propertyHolderTable.getPropertiesTable()));
		((DebugPropertyHolderTable.DebugDefaultPropertyHolderTableModel) propertyHolderTable.getPropertiesTable().getModel())
				.setDisplay(valueArea);
		JTable jTable = propertyHolderTable.getPropertiesTable();

		/*
		 * Add the JCollapsibleTablePanel to be able to disable the
		 * Collapsible/Expandable view when an item is selected in another
		 * table.
		 */
		final JCollapsibleTablePanel pp = new JCollapsibleTablePanel(jTable, title);
		final DebugPropertyHolderTable.DebugDefaultPropertyHolderTableModel model = (DebugPropertyHolderTable.DebugDefaultPropertyHolderTableModel) jTable
				.getModel();
		// The model reports content changes through this hook, which highlights the panel title
		// until the next beforeStep reset.
		model.addComponentTitleHighlightListener(new ComponentTitleHighlightListener() {

			@Override
			public void setHighlighted(boolean highlight) {
				pp.setHighlightedTitle(highlight);
			}
		});
		// Panels start collapsed; the toolbar Expanded and Collapsed buttons change all of them at
		// once.
		pp.setExpanded(false);

		return pp;
	}

	/**
	 * In order to avoid two property rows being selected on different tables, a
	 * workaround was created. Every other table will be listed as candidates for
	 * selection clearing.
	 * 
	 * @param selectedTable
	 *            The table which was just selected
	 */
	public void unselectRowsInOtherTables(JTable selectedTable) {
		// Hidden static panels are skipped, while step panels are cleared whether visible or not.
		for (JCollapsibleTablePanel panel : propertyPanels) {
			if (panel != null && panel.isVisible()) {
				JTable table = panel.getTable();
				clearUnrelatedSelection(table, selectedTable);
			}
		}

		for (JCollapsibleTablePanel panel : stepPanels) {
			JTable table = panel.getTable();
			clearUnrelatedSelection(table, selectedTable);
		}
	}

	/**
	 * clearSelection fires the other table's own selection listener, but with no selected row that
	 * listener does nothing, so this does not loop back. JTable does not override equals, so the
	 * check is by identity.
	 */
	private static void clearUnrelatedSelection(JTable table, JTable selectedTable) {
		if (!selectedTable.equals(table)) {
			table.clearSelection();
			// Resets the clear-value flag on other holder tables; the selected table has it set to
			// true by its listener.
			if (table instanceof PropertyHolderTable.PropertiesHolderJTable) {
				((DebugPropertyHolderTable.DebugDefaultPropertyHolderTableModel) table.getModel()).setClearValue(false);
			}
		}
	}

	/**
	 * Return the checkboxes for every collapsible property panel
	 * 
	 * @return array of JCheckBox
	 */
	public JCheckBox[] getCheckBoxes() {
		// Property checkboxes come first, then step checkboxes, matching the panel order on
		// screen. The array is a snapshot; a later step rebuild replaces the step checkboxes.
		ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
		checkBoxes.addAll(propertyCheckBoxes);
		checkBoxes.addAll(stepCheckBoxes);
		return checkBoxes.toArray(new JCheckBox[0]);
	}

	/**
	 * Property change method to make sure that step property panels are up to
	 * date
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Matches a step panel by its old title and renames the first match only. If two steps
		// share a name, the earlier panel in step order is renamed.
		if (TestStep.LABEL_PROPERTY.equals(evt.getPropertyName())) {
			for (JCollapsibleTablePanel panel : stepPanels) {
				if (panel.getTitle().equals(evt.getOldValue())) {
					panel.setTitle((String) evt.getNewValue());
					break;
				}
			}
		}
	}

	/**
	 * CheckBox onClick handler to toggle visibility of property panels
	 *
	 */
	private static class CheckBoxItemListener implements ItemListener {

		/**
		 * Property panel instance which is associated with the checkbox which
		 * is added to the listener
		 */
		private JCollapsibleTablePanel panel;

		/**
		 * Main constructor
		 * 
		 * @param panel
		 *            The property panel which is associated with this checkbox
		 *            listener
		 */
		public CheckBoxItemListener(JCollapsibleTablePanel panel) {
			this.panel = panel;
		}

		/**
		 * Toggle the visibility of the property panel which is associated with
		 * this instance
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Reads the state from the event source, so programmatic setSelected calls from Select
			// All and Unselect All also show or hide the panel.
			JCheckBox sourceCheckBox = (JCheckBox) e.getSource();
			panel.setVisible(sourceCheckBox.isSelected());
		}
	}

	/**
	 * Rebuilds the step property panels whenever test steps are added,
	 * removed or moved.
	 * 
	 */
	private class InternalTestCaseListener extends TestSuiteListenerAdapter {
		/**
		 * The form that holds all panels; step panels are removed from it and re-added on each
		 * rebuild.
		 */
		private SimpleForm form;

		public InternalTestCaseListener(SimpleForm form) {
			this.form = form;
		}

		/**
		 * Moves, additions and removals all trigger the same full rebuild; the step and index
		 * arguments are not used.
		 */
		@Override
		public void testStepMoved(TestStep testStep, int offset, int newIndex) {
			refreshStepPanels();
		}

		@Override
		public void testStepAdded(TestStep testStep, int index) {
			refreshStepPanels();
		}

		@Override
		public void testStepRemoved(TestStep testStep, int index) {
			refreshStepPanels();
		}

		/**
		 * Remove the step property layouts which correspond to a test case, and
		 * generate them again.
		 */
		private void refreshStepPanels() {

			// Old panels leave the form before addStepPanels clears stepPanels and appends fresh
			// panels in current step order.
			for (JCollapsibleTablePanel component : stepPanels) {
				form.removeComponent(component);
			}

			addStepPanels(form);
			// Calls invalidate on the outer panel so its layout is recomputed with the new set of
			// step panels.
			invalidate();
		}
	}

	/**
	 * Expand all nodes of the tree (display the property panels as expanded).
	 */
	public class ExpandTreeAction extends AbstractAction {

		public ExpandTreeAction() {
			super("Expand Tree");
			putValue(Action.SHORT_DESCRIPTION, "Expand Tree");
		}

		public void actionPerformed(ActionEvent e) {
			// Hidden static panels keep their state; step panels are expanded whether shown or
			// not.
			for (JCollapsibleTablePanel component : propertyPanels) {
				if (component != null && component.isVisible()) {
					component.setExpanded(true);
				}
			}
			for (JCollapsibleTablePanel component : stepPanels) {
				component.setExpanded(true);
			}
		}
	}

	/**
	 * Collapse all nodes of the tree (display all property panels as
	 * collapsed).
	 */
	public class CollapseTreeAction extends AbstractAction {
		public CollapseTreeAction() {
			super("Collaps Tree");
			putValue(Action.SHORT_DESCRIPTION, "Collaps Tree");
		}

		public void actionPerformed(ActionEvent e) {
			// Mirrors ExpandTreeAction: hidden static panels are skipped, and every step panel is
			// collapsed.
			for (JCollapsibleTablePanel component : propertyPanels) {
				if (component != null && component.isVisible()) {
					component.setExpanded(false);
				}
			}
			for (JCollapsibleTablePanel component : stepPanels) {
				component.setExpanded(false);
			}
		}
	}

	/**
	 * Show hide Filter Actions (Filtering available property panels)
	 *
	 */
	class FilterAction extends AbstractAction implements WindowFocusListener {

		/**
		 * Also serves as the focus listener of its own popup, hiding it when focus leaves.
		 */
		public FilterAction() {
			super("Filter View");
		}

		private JPanel listPanel;
		/**
		 * Left package-visible and reassigned on every open; SelectAll, UnselectAll and the
		 * renderer read the current values.
		 */
		JList list;
		JCheckBox[] checkBoxes;
		private JDialog dialog;

		/**
		 * Present a JList where the user can show/hide the different property
		 * panels
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Captured for registering this action as the dialog's focus listener.
			final FilterAction action = this;
			listPanel = new JPanel(new BorderLayout());

			listPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

			// Takes a fresh snapshot each time the popup opens, so it reflects the current step
			// panels.
			checkBoxes = getCheckBoxes();

			list = new JList(checkBoxes);
			list.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			list.setCellRenderer(new CheckListCellRenderer());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The renderer paints checkboxes as stamps, so clicks do not reach them; this handler
			// toggles the pressed item's checkbox, which fires its item listener and shows or
			// hides the panel.
			list.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					int index = list.locationToIndex(e.getPoint());// Get index
																	// of item
																	// clicked
					if (index != -1 && list.isEnabled()) {
						checkBoxes[index].setSelected(!checkBoxes[index].isSelected()); // Toggle
																						// selected
																						// state
						list.repaint();
					}
				}
			});

			// Set up Toolbar
			// --------------
			JXToolBar toolbar = UISupport.createSmallToolbar();
			toolbar.add(new SelectAll());
			toolbar.add(new UnselectAll());

			// Set up ListPanel
			// ----------------
			listPanel.add(toolbar, BorderLayout.SOUTH);
			listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
			listPanel.setMaximumSize(new Dimension(300, 100));

			listPanel.setMinimumSize(new Dimension(150, 15));
			// Height grows with the entry count: fewer than 10 entries gives (n+1)*17, for example
			// 7 entries gives 136; 10 or more caps it at 200 and the list scrolls.
			listPanel.setPreferredSize(new Dimension(200, checkBoxes.length < 10 ? (checkBoxes.length + 1) * 17
					: 200));
			listPanel.setVisible(true);

			// Disposes the previous popup so only one exists at a time.
			if (dialog != null) {
				dialog.dispose();
			}
			dialog = new JDialog();
			dialog.addWindowFocusListener(action);
			dialog.setContentPane(listPanel);
			dialog.setAlwaysOnTop(true);
			dialog.setMinimumSize(new Dimension(10, 10));
			dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			dialog.setUndecorated(true);

			// The dialog was just created, so this branch always runs. It is placed directly below
			// the filter button.
			if (!dialog.isVisible()) {
				Point point = filterButton.getLocationOnScreen();
				// checkBoxes is never empty because the six static checkboxes are always included.
				dialog.setBounds(point.x, point.y + filterButton.getHeight(), checkBoxes[0].getWidth(),
						(checkBoxes.length + 1) * checkBoxes[0].getHeight());
				// pack resizes the dialog to listPanel's preferred size, overriding the width and
				// height set just above but keeping the location.
				dialog.pack();
				dialog.setVisible(true);
			}
		}

		private class SelectAll extends AbstractAction {
			private FilterAction filterAction;

			public SelectAll() {
				super("Select All");
				// Bound to the enclosing action so it sees the checkbox array of the currently
				// open popup.
				filterAction = FilterAction.this;
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each setSelected call fires the checkbox's item listener, so every panel becomes
				// visible.
				for (JCheckBox checkBox : filterAction.checkBoxes) {
					checkBox.setSelected(true);
				}

				// Repaints the list because the checkbox stamps do not redraw themselves.
				filterAction.list.invalidate();
				filterAction.list.repaint();
			}

		}

		private class UnselectAll extends AbstractAction {
			private FilterAction filterAction;

			public UnselectAll() {
				super("Unselect All");
				filterAction = FilterAction.this;
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides every panel through the checkbox item listeners.
				for (JCheckBox checkBox : filterAction.checkBoxes) {
					checkBox.setSelected(false);
				}

				filterAction.list.invalidate();
				filterAction.list.repaint();
			}
		}

		@Override
		public void windowGainedFocus(WindowEvent e) {
		}

		@Override
		public void windowLostFocus(WindowEvent e) {
			// Clicking anywhere outside hides the popup; the next open disposes it and builds a
			// new one.
			dialog.setVisible(false);
		}

		public class CheckListCellRenderer implements ListCellRenderer {

			/**
			 * Relies on checkBoxes being assigned before the renderer is built, which
			 * actionPerformed ensures.
			 */
			public CheckListCellRenderer() {
				for (JCheckBox checkBox : checkBoxes) {
					checkBox.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
				}
			}

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int arg2, boolean arg3,
					boolean arg4) {
				// Returns the checkbox itself as the stamp; list selection and focus flags are
				// ignored, so no list highlight is drawn.
				return (JCheckBox) value;
			}
		}
	}

	/**
	 * Listen to property panel property table
	 *
	 */
	private class InternalTableSelectionListener implements ListSelectionListener {
		private JTable table;
		/**
		 * Reference to the outer panel, used to reach the value area and clear the other tables.
		 */
		private DebugPropertiesContainerPanel panel;

		public InternalTableSelectionListener(JTable table) {
			this.panel = DebugPropertiesContainerPanel.this;
			this.table = table;
		}

		/**
		 * When an item is selected, show its value in the display area and
		 * clear the selection in the other tables.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {

			// The bounds check skips deselection events (row -1) and a selection that no longer
			// exists after rows were removed.
			int selectedRow = table.getSelectedRow();
			if (selectedRow >= 0 && table.getModel().getRowCount() > selectedRow) {
				// Column 1 is the value column in every table here; a null value shows as empty
				// text.
				Object value = table.getModel().getValueAt(selectedRow, 1);
				panel.valueArea.setText(value == null ? "" : value.toString());
				// The value is shown first, then the other tables are cleared, then this holder
				// table's model is flagged.
				panel.unselectRowsInOtherTables(table);

				if (table instanceof PropertyHolderTable.PropertiesHolderJTable) {
					((DebugPropertyHolderTable.DebugDefaultPropertyHolderTableModel) table.getModel()).setClearValue(true);
				}
			}
		}
	}

	/**
	 * Refreshes the context table when the debug context filter setting
	 * changes.
	 */
	private class DebugSettingsListener implements SettingsListener {
		private WsdlRunContextPropertiesTableModel model;

		public DebugSettingsListener(WsdlRunContextPropertiesTableModel model) {
			this.model = model;
		}

		public void settingChanged(String name, String newValue, String oldValue) {
			// Only the debug context filter setting matters; other settings are ignored.
			if (DebugContextFilterSettings.DEBUG_CONTEXT_FILTER.equals(name)) {
				// Calls the model's propertyChange with no event to make the Context table
				// refresh.
				model.propertyChange(null);
			}
		}

		/**
		 * Reloading settings triggers no refresh.
		 */
		public void settingsReloaded() {
		}
	}
}
