/*
 * Collects each row handed to save into an in-memory Swing table model and shows it in a
 * scrollable table. The model is cleared when a run is prepared. Columns grow as new keys appear,
 * so rows added earlier stay shorter than the current column count and read as null past their
 * end. Nothing is read from or written to the stored configuration, so the collected data lives
 * only in the model, which getData hands out directly.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class SubReportDataSink extends AbstractDataSink {
    public static final String TYPE = "SubReport";
    /**
     * One model per sink, shared by every table that getComponent builds, so all views show the
     * same rows.
     */
    private SubReportDataSinkTableModel tableModel = new SubReportDataSinkTableModel();

    public SubReportDataSink() {
        super(TYPE, "Collects data to be published to a report");
    }

    @Override
    protected void load(XmlObjectConfigurationReader dataSinkConfiguration) {

    }

    @Override
    protected void save(XmlObjectConfigurationBuilder dataSinkConfigurationBuilder) {

    }

    @Override
    public JComponent getComponent() {
        JPanel panel = new JPanel(new BorderLayout());

        JTable table = JTableFactory.getInstance().makeJTable(tableModel);

        panel.add(new JScrollPane(table));
        return panel;
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext context) {
        // Clearing here makes each run start with no rows and no columns.
        tableModel.clear();
    }

    @Override
    public boolean save(TestCaseRunner testRunner, TestCaseRunContext context, StringToStringMap values) {
        // Each call appends exactly one row, and the method returns true unconditionally.
        tableModel.add(values);

        return true;
    }

    public SubReportDataSinkTableModel getData() {
        return tableModel;
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {

    }

    public class SubReportDataSinkTableModel extends AbstractTableModel {

        /**
         * Column order is the order in which keys were first seen, and rows index into it by
         * position.
         */
        private StringList columnNames = new StringList();
        private List<StringList> rows = new ArrayList<>();

        @Override
        public int getColumnCount() {
            return columnNames.size();
        }

        public synchronized void add(StringToStringMap values) {
            boolean columnsChanged = false;
            // The row starts with one null slot per known column, and keys new to this call are
            // appended to both the columns and the row, so positions stay aligned. Example: after
            // {a=1,b=2}, if the map yields a then b, the columns are [a,b]. Adding {b=3,c=4}
            // starts the row as [null,null], sets slot 1 to 3 and appends 4, giving columns
            // [a,b,c] and row [null,3,4].
            StringList newRow = new StringList(new String[columnNames.size()]);
            for (String key : values.keySet()) {
                int ix;
                if ((ix = columnNames.indexOf(key)) == -1) {
                    columnNames.add(key);
                    newRow.add(values.get(key));
                    columnsChanged = true;
                } else {
                    newRow.set(ix, values.get(key));
                }
            }

            rows.add(newRow);

            // A new column needs a structure change so the table rebuilds its columns; otherwise
            // only the new last row is announced.
            if (columnsChanged) {
                fireTableStructureChanged();
            } else {
                fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
            }
        }

        @Override
        public String getColumnName(int c) {
            return columnNames.get(c);
        }

        public void clear() {
            int rowCount;
            // Column names are dropped only together with rows, and nothing is fired when the
            // model is already empty.
            if ((rowCount = getRowCount()) > 0) {
                rows.clear();
                columnNames.clear();
                fireTableRowsDeleted(0, rowCount - 1);
            }
        }

        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(int r, int c) {
            StringList row = rows.get(r);
            // Rows added before later columns appeared are shorter, so cells past their end read
            // as null.
            return c < row.size() ? row.get(c) : null;
        }
    }
}
