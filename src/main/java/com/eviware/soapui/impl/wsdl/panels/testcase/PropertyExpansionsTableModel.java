/*
 * Table model that shows, as key and value rows, the property expansions PropertyExpander records
 * while a test case is debugged. It is also a test run listener: after each step it fetches a new
 * map for that step's test case, fires a full data change and, if the map is not empty, highlights
 * every registered title listener. Its other run callbacks and clearChanged do nothing.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugPropertyTableModel;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.components.ComponentTitleHighlightListener;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class PropertyExpansionsTableModel extends AbstractTableModel implements DebugPropertyTableModel, TestRunListener {
    /**
     * Replaced as a whole after each step; when null the table reports zero rows.
     */
    private StringToStringMap expandedProperties;
    /**
     * Switched on only in afterStep, when properties exist; nothing in this model switches them
     * off.
     */
    private List<ComponentTitleHighlightListener> highlightListeners = new ArrayList<ComponentTitleHighlightListener>();

    /**
     * The first load uses the given test case id; later loads in afterStep use the id taken from
     * the step result.
     */
    public PropertyExpansionsTableModel(String testCaseId) {
        expandedProperties = PropertyExpander.getDebuggingExpandedProperties(testCaseId);
    }

    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        return expandedProperties == null ? 0 : expandedProperties.size();
    }

    /**
     * Rows follow the order of getKeys(). Column 0 gives the key and any other column gives its
     * value; for example row 1, column 1 returns the value of the second key.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        final String key = expandedProperties.getKeys()[rowIndex];
        final String value = expandedProperties.get(key);
        switch (columnIndex) {
            case 0:
                return key;
            default:
                return value;
        }
    }

    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
    }

    /**
     * fireTableDataChanged runs even when the new map is null or empty, so the table then shrinks
     * to zero rows.
     */
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        expandedProperties = PropertyExpander.getDebuggingExpandedProperties(result.getTestStep().getTestCase().getId());
        fireTableDataChanged();
        //notify listeners if properties exist
        if (expandedProperties != null && !expandedProperties.isEmpty()) {
            for (ComponentTitleHighlightListener listener : highlightListeners) {
                listener.setHighlighted(true);
            }
        }

    }

    public void clearChanged() {
    }


    /**
     * Despite its name this is a renderer. XOR with Font.BOLD flips the weight: a plain cell font
     * becomes bold, and a bold one becomes plain.
     */
    protected class ContextCellEditor extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Font font = label.getFont();
            font = font.deriveFont(font.getStyle() ^ Font.BOLD);
            label.setFont(font);

            return label;
        }

    }

    /**
     * Returns a new renderer on each call.
     */
    public ContextCellEditor getCellRender() {
        return new ContextCellEditor();
    }

    /**
     * Listeners are kept in order, with duplicates, and each one is notified on every non-empty
     * update.
     */
    public void addComponentTitleHighlightListener(ComponentTitleHighlightListener componentTitleHighlightListener) {
        highlightListeners.add(componentTitleHighlightListener);
    }
}
