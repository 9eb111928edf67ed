/*
 * Builds the editor panel for a data-sink test step, with the step's property table on the left, a
 * toolbar and the chosen sink's configuration component on the right, and a log table of written
 * values below. Choosing a type in the combo box replaces the step's sink and swaps its component
 * into the configuration panel. Three listeners keep the log current: a sink change clears it, any
 * change to the property list rebuilds its columns, and each OK data-sink result of this step
 * appends a row. The constructor registers these listeners and onClose removes them and releases
 * the tables.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSinkRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class DataSinkDesktopPanel extends ModelItemDesktopPanel<WsdlDataSinkTestStep> {
    private JInspectorPanel inspectorPanel;
    private PropertyHolderTable propertiesTable;
    /**
     * Backs the Data Log inspector, holding one name-to-value map per written record, with columns
     * taken from the step's current properties.
     */
    private DataSinkLogTableModel logModel;
    private InternalPropertyChangeListener propertyListener = new InternalPropertyChangeListener();
    private InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();
    private InternalTestRunListener testRunListener = new InternalTestRunListener();
    /**
     * Lists the registered sink type names; a selection calls setDataSink on the step, so changing
     * it alters the model, not just the view.
     */
    JComboBox dataSinkSelector;
    JPanel configPanel;
    private JButton testButton;
    private JButton optionsButton;
    private JLabel statusLabel;
    private JXTable logTable;

    public DataSinkDesktopPanel(WsdlDataSinkTestStep dataSinkTestStep) {
        super(dataSinkTestStep);

        // String cells are edited with an undoable text field that has the property expansion
        // popup enabled.
        propertiesTable = new PropertyHolderTable((TestPropertyHolder) getModelItem());
        JUndoableTextField field = new JUndoableTextField(true);
        PropertyExpansionPopupListener.enable(field, getModelItem());
        propertiesTable.getPropertiesTable().setDefaultEditor(String.class, new DefaultCellEditor(field));
        configPanel = (JPanel) UISupport.addTitledBorder(new JPanel(new BorderLayout()), "Configuration");

        JXToolBar bar = UISupport.createToolbar();
        bar.addRelatedGap();

        testButton = UISupport.createToolbarButton(new TestAction());
        bar.addFixed(testButton);

        bar.addFixed(UISupport.createToolbarButton(new ClearLogAction()));

        // The options action is looked up by id for this step; its text is cleared next so the
        // button shows only the icon.
        optionsButton = UISupport.createToolbarButton(SwingActionDelegate.createDelegate(
                "DataSinkOptionsAction", getModelItem(), null, "/options.gif"));
        optionsButton.setText(null);
        bar.addFixed(optionsButton);
        bar.addUnrelatedGap();
        dataSinkSelector = new JComboBox(DataSinkRegistry.get().getTypes());
        dataSinkSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The combo box's current item is read rather than the event's item, and null is
                // skipped so a cleared selection leaves the configuration panel unchanged.
                String item = (String) dataSinkSelector.getSelectedItem();
                if (item != null) {
                    // setDataSink returns the new sink, whose component replaces whatever the
                    // panel showed before.
                    DataSink dataSink = getModelItem().setDataSink(item);
                    configPanel.removeAll();
                    configPanel.add(dataSink.getComponent(), BorderLayout.CENTER);
                    // Revalidation makes the layout pick up the swapped child component.
                    configPanel.revalidate();
                }
            }
        });
        bar.addLabeledFixed("DataSink:", dataSinkSelector);
        bar.addGlue();
        bar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(
                "http://www.help.example/Data-Driven-Testing/datasinks.html")));

        bar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(bar, BorderLayout.NORTH);
        mainPanel.add(configPanel, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(300, 400));

        // Places the properties table on the left with the divider 180 pixels in.
        JSplitPane pane = UISupport.createHorizontalSplit(propertiesTable, mainPanel);
        pane.setDividerLocation(180);

        inspectorPanel = JInspectorPanelFactory.build(pane);

        logModel = new DataSinkLogTableModel();
        logTable = JTableFactory.getInstance().makeJXTable(logModel);
        logTable.setHorizontalScrollEnabled(true);
        logTable.setColumnControlVisible(true);

        // The log table sits in a scroll pane because its column count follows the step's
        // properties and horizontal scrolling is enabled.
        JComponentInspector inspector = inspectorPanel.addInspector(new JComponentInspector(
                new JScrollPane(logTable), "Data Log", "Read values", true));

        // The main area takes 0.7 of the height by default, and activating the inspector opens the
        // log on start.
        inspectorPanel.setDefaultDividerLocation(0.7F);
        inspectorPanel.activate(inspector);

        add(inspectorPanel.getComponent());

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        statusLabel = new JLabel(" ");
        statusPanel.add(statusLabel, BorderLayout.WEST);
        add(statusPanel, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 450));

        // Selecting the stored type may fire the item listener above. With no sink, the selection
        // is cleared to null, which that listener skips.
        DataSink dataSink = dataSinkTestStep.getDataSink();
        if (dataSink != null) {
            dataSinkSelector.setSelectedItem(dataSink.getType());
            configPanel.add(dataSink.getComponent(), BorderLayout.CENTER);
        } else
            dataSinkSelector.setSelectedItem(null);

        // Registered only after logModel exists, because every one of these listeners writes to
        // it.
        dataSinkTestStep.addPropertyChangeListener(propertyListener);
        dataSinkTestStep.addTestPropertyListener(testPropertyListener);
        dataSinkTestStep.getTestCase().addTestRunListener(testRunListener);
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Returns true for the step or any of its ancestors (test case, suite, project), and false
        // for any other item.
        if (modelItem == getModelItem() || modelItem == getModelItem().getTestCase()
                || modelItem == getModelItem().getTestCase().getTestSuite()
                || modelItem == getModelItem().getTestCase().getTestSuite().getProject()) {
            return true;
        }

        return false;
    }

    /**
     * Undoes the constructor's three registrations, detaches the sink component and releases the
     * inspector and the table. canCancel is not consulted, and the result comes from release().
     */
    public boolean onClose(boolean canCancel) {
        getModelItem().removePropertyChangeListener(propertyListener);
        getModelItem().removeTestPropertyListener(testPropertyListener);
        getModelItem().getTestCase().removeTestRunListener(testRunListener);

        configPanel.removeAll();
        inspectorPanel.release();
        propertiesTable.release();
        return release();
    }

    private final class InternalTestRunListener extends TestRunListenerAdapter {
        @Override
        public final void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            // afterStep runs for every step in the test case run, so results from other steps are
            // filtered out here.
            if (result.getTestStep() == getModelItem()) {
                // Only OK results of the data-sink result type are logged, and failed writes add
                // no row.
                if (result.getStatus() == TestStepResult.TestStepStatus.OK
                        && result instanceof WsdlDataSinkTestStep.DataSinkTestStepResult) {
                    logModel.addValues(((WsdlDataSinkTestStep.DataSinkTestStepResult) result).getValues());
                }
            }
        }
    }

    /**
     * Columns are read from the step's properties on every call, so the table follows additions,
     * removals and renames once a structure change is fired.
     */
    public class DataSinkLogTableModel extends AbstractTableModel {
        private List<StringToStringMap> rows = new ArrayList<StringToStringMap>();

        public int getColumnCount() {
            return getModelItem().getProperties().size();
        }

        @Override
        public String getColumnName(int column) {
            return getModelItem().getPropertyNames()[column];
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Cells are looked up by property name, not position. With properties [a, b] and row
            // {a=1, b=2}, column 1 maps to b and gives 2.
            return rows.get(rowIndex).get(getColumnName(columnIndex));
        }

        /**
         * Fires a full data change because every row is dropped at once.
         */
        public void clear() {
            rows.clear();
            fireTableDataChanged();
        }

        /**
         * Notifies only the appended row. With 3 rows before, the new row gets index 3 and both
         * bounds are 3.
         */
        public synchronized void addValues(StringToStringMap values) {
            rows.add(values);
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }

        /**
         * A structure change makes the table re-read the column count and names after the
         * properties change.
         */
        public void propertyChanged() {
            fireTableStructureChanged();
        }
    }

    public class TestAction extends AbstractSwingAction<WsdlDataSinkTestStep> {
        public TestAction() {
            // The empty name leaves the toolbar button showing only its icon and tooltip.
            super("", "Writes the current property values to the configured DataSink", "/run_testcase.gif");
        }

        @Override
        public void actionPerformed(ActionEvent e, WsdlDataSinkTestStep target) {
            // Uses the panel's own step rather than the target argument.
            WsdlDataSinkTestStep testStep = DataSinkDesktopPanel.this.getModelItem();

            // A mock runner and context built over the step's test case let the step run outside a
            // real test case run.
            MockTestRunner testRunner = new MockTestRunner(testStep.getTestCase());
            MockTestRunContext testRunContext = new MockTestRunContext(testRunner, testStep);

            try {
                // The timing covers prepare, run and finish. Integer division turns nanoseconds
                // into whole milliseconds, so 2,500,000 ns shows as 2ms.
                long t = System.nanoTime();
                // prepare sits outside the inner try, so if it throws, neither run nor finish is
                // called and the catch below shows the error.
                testStep.prepare(testRunner, testRunContext);
                try {
                    WsdlDataSinkTestStep.DataSinkTestStepResult result =
                            (WsdlDataSinkTestStep.DataSinkTestStepResult) testStep.run(testRunner, testRunContext);
                    // Non-OK results are not logged. Only an SQLException error leads to the error
                    // dialog; other failures still reach the status text. finish runs in every case.
                    if (result.getStatus() == TestStepResult.TestStepStatus.OK) {
                        logModel.addValues(result.getValues());
                    } else if (result.getError() instanceof SQLException) {
                        throw new Exception("SQL problem occured");
                    }
                } finally {
                    testStep.finish(testRunner, testRunContext);
                }
                long q = System.nanoTime();

                // Reached only when nothing was thrown, so a failure leaves the previous status
                // text in place.
                statusLabel.setText("Wrote data in " + ((q - t) / 1000000) + "ms");
            } catch (Exception e1) {
                // Every exception, including the one raised for an SQL error above, is shown as an
                // error dialog.
                UISupport.showErrorMessage(e1);
            }
        }
    }

    private class InternalPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only a change of the dataSink property clears the log, so rows from the previous
            // sink do not stay listed under the new one.
            if (evt.getPropertyName().equals("dataSink")) {
                logModel.clear();
            }
        }
    }

    /**
     * Empties the log table only and leaves the sink and the step's properties untouched.
     */
    private class ClearLogAction extends AbstractAction {
        public ClearLogAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/clear_properties.gif"));
            putValue(SHORT_DESCRIPTION, "Clears the data log");
        }

        public void actionPerformed(ActionEvent e) {
            logModel.clear();
        }
    }

    /**
     * Every add, remove, rename or move of a step property triggers a table structure change so
     * the columns match the properties.
     */
    private class InternalTestPropertyListener extends TestPropertyListenerAdapter {
        @Override
        public void propertyAdded(String name) {
            logModel.propertyChanged();
        }

        @Override
        public void propertyRemoved(String name) {
            logModel.propertyChanged();
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            logModel.propertyChanged();
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            logModel.propertyChanged();
        }
    }
}
