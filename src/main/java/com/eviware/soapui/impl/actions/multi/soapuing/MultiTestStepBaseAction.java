/*
 * Collects the WsdlTestStep items from the chosen model items into a shared list and, if at least
 * one is found, passes control to the subclass's showDialog. Both perform overloads end in the
 * multi-target version, so filtering and the empty check happen in one place. The inner dialog
 * base has a fixed size and builds a source panel. Its table reads the shared list directly and
 * shows each step's name and its parent's name inside a titled border. perform must fill the list
 * before showDialog runs, because the table takes its rows from it.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Base of the actions that clone or move the selected test steps; collects them and lists them in the
 * dialog.
 */
public abstract class MultiTestStepBaseAction extends AbstractSoapUIAction<ModelItem> implements SoapUIMultiAction {

    /**
     * Cleared and refilled on every perform call, so it holds only the steps of the latest
     * selection; the dialog table reads it without copying.
     */
    protected final List<WsdlTestStep> selectedTestSteps = new ArrayList<>();

    protected MultiTestStepBaseAction(String id, String name, String description) {
        super(id, name, description);
    }

    @Override
    public void perform(ModelItem target, Object param) {
        // Wraps the single target in a one-element array so it gets the same filtering and empty
        // check as a multi-selection.
        perform(new ModelItem[]{target}, param);
    }

    public void perform(ModelItem[] targets, Object param) {
        // Clearing first drops an earlier selection. Non-step items are skipped, so a selection
        // with no test steps opens no dialog at all.
        selectedTestSteps.clear();
        for (ModelItem item : targets) {
            if (item instanceof WsdlTestStep) {
                selectedTestSteps.add((WsdlTestStep) item);
            }
        }
        if (!selectedTestSteps.isEmpty()) {
            showDialog(param);
        }
    }

    protected abstract void showDialog(Object param);

    protected abstract class BaseTestStepDialog extends MultiBaseDialog {
        /**
         * Starts with an empty caption that setSourceManagerCaption replaces.
         */
        private final TitledBorder sourceBorder = new TitledBorder("");

        protected BaseTestStepDialog(Frame owner, String title) {
            super(owner, title);
            setSize(430, 380);
        }

        public void setSourceManagerCaption(String caption) {
            sourceBorder.setTitle(caption);
        }

        @Override
        protected JPanel buildSourcePanel() {
            JTable table = new JTable(new AbstractTableModel() {
                public int getRowCount() {
                    return selectedTestSteps.size();
                }

                public int getColumnCount() {
                    return 2;
                }

                @Override
                public String getColumnName(int column) {
                    return column == 0 ? "Name" : "Parent";
                }

                public Object getValueAt(int row, int column) {
                    WsdlTestStep item = selectedTestSteps.get(row);
                    // Column 0 gives the step name, and any other index gives the parent's name,
                    // which matches the two columns declared above.
                    return column == 0 ? item.getName() : item.getParent().getName();
                }
            });
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setBorder(sourceBorder);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(scrollPane);
            return panel;
        }
    }
}
