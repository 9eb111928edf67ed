/*
 * Supplies test data rows from a grid edited in a Swing table, with one column per property of the
 * owning step and one row per data row. GridTableModel keeps the rows as string lists and always
 * shows one extra blank row at the bottom; typing into that row appends a real row. The data
 * source listens for property changes on the step, so adding, removing, renaming or moving a
 * property adjusts the grid's columns to match. At run time prepare resets a row cursor, and each
 * next call returns the cursor row's cells keyed by property name, advancing until the stored rows
 * run out.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.xmlbeans.XmlException;
import org.jdesktop.swingx.JXTable;

/**
 * DataSource that takes its values from a grid
 */

public class GridDataSource extends AbstractDataSource implements TestPropertyListener {
	public final static String TYPE = "Grid";

	private JPanel panel;
	private JXTable table;
	/**
	 * Created together with the data source, so the configuration can be loaded before any UI
	 * exists.
	 */
	private GridTableModel tableModel = new GridTableModel();
	/**
	 * Index of the next stored row to return, read and changed only inside the synchronized run
	 * methods.
	 */
	private int currentRow;
	/**
	 * Created in getComponent after the table, whose selection listener writes to it.
	 */
	private JLabel rowLabel;

	public GridDataSource() {
		super(TYPE, "Creates properties from an internal Grid");
	}

	public JComponent getPreparedProperties() {
		return null;
	}

	public void load(TestCaseRunner runner, TestCaseRunContext runContext, List<String> names) {
		// already loaded in model
	}

	public boolean isLoaded() {
		return true;
	}

	public GridTableModel getGridModel() {
		return tableModel;
	}

	public synchronized void prepare(TestCaseRunner runner, TestCaseRunContext runContext, List<String> propertyNames) {
		currentRow = 0;
	}

	public synchronized boolean isExhausted() {
		// Because getRowCount also counts the trailing blank row, this is true once currentRow
		// reaches the number of stored rows; with no stored rows it is true at once.
		return currentRow >= tableModel.getRowCount() - 1;
	}

	public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext runContext,
			List<String> propertyNames) {
		if (currentRow >= tableModel.getRowCount() - 1) {
			return null;
		}

		StringToStringMap result = new StringToStringMap();
		if (propertyNames != null) {
			for (int i = 0; i < propertyNames.size(); i++) {
				// Values are taken by column index, so the i-th name receives column i; cells past
				// the end of a row read as "".
				result.put(propertyNames.get(i), (String) tableModel.getValueAt(currentRow, i));
			}
		}

		// Advances only after reading; with two stored rows, successive calls return row 0, then
		// row 1, then null.
		currentRow++;
		return result;
	}

	/**
	 * A DataSource GUI which contains a table for specifying grid values
	 */

	public JComponent getComponent() {
		// Built once and cached; building it also registers this source as a property listener on
		// the step, which release undoes.
		if (panel == null) {
			panel = new JPanel(new BorderLayout());

			table = JTableFactory.getInstance().makeJXTable(tableModel);

			JUndoableTextField textField = new JUndoableTextField(true);
			DefaultCellEditor dce = new DefaultCellEditor(textField);
			PropertyExpansionPopupListener.enable(textField, getDataSourceStep());
			table.setDefaultEditor(String.class, dce);
			table.setColumnControlVisible(true);
			table.setSortable(false);
			table.setHorizontalScrollEnabled(true);
			table.setColumnSelectionAllowed(true);
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Shows the zero-based selected row, or -1 when nothing is selected.
					rowLabel.setText("Row " + table.getSelectedRow());
				}
			});

			new ExcelAdapter(table);
			table.setAutoStartEditOnKeyStroke(true);

			panel.add(new JScrollPane(table), BorderLayout.CENTER);

			JXToolBar toolbar = UISupport.createSmallToolbar();
			toolbar.addFixed(new JButton(new DeleteRowAction()));
			toolbar.addFixed(new JButton(new InsertRowsAction()));
			toolbar.addFixed(new JButton(new ClearCellsAction()));
			toolbar.addFixed(new JButton(new FillDownAction()));
			toolbar.addFixed(new JButton(new FillRightAction()));
			toolbar.addGlue();

			rowLabel = new JLabel();
			rowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			rowLabel.setPreferredSize(new Dimension(100, 20));
			toolbar.addFixed(rowLabel);

			panel.add(toolbar, BorderLayout.SOUTH);
			getDataSourceStep().addTestPropertyListener(this);
		}

		return panel;
	}

	protected void load(XmlObjectConfigurationReader reader) {
		tableModel.load(reader);
	}

	protected void save(XmlObjectConfigurationBuilder builder) {
		tableModel.save(builder);
	}

	@Override
	public void release() {
		super.release();

		// Detaches from the step so property changes no longer reach this grid's model.
		getDataSourceStep().removeTestPropertyListener(this);
	}

	public class GridTableModel extends AbstractTableModel {
		/**
		 * Stored rows only; a row may be shorter than the column count, and its missing cells
		 * count as empty.
		 */
		private List<StringList> rows = new ArrayList<StringList>();
		/**
		 * Header names, reloaded from the step's ordered property names by refresh and patched by
		 * the add, remove and rename column calls.
		 */
		private StringList columnNames = new StringList();
		private GridDataSource dataSource;

		public GridTableModel() {
			super();
			dataSource = GridDataSource.this;
		}

		public int getColumnCount() {
			// The column count comes from the step's properties, not from columnNames, so the
			// property listener calls must keep the two in step.
			return dataSource.getDataSourceStep().getPropertyCount();
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		public void save(XmlObjectConfigurationBuilder builder) {
			// Each row is serialised to its own XML string and stored as a repeated "row" value.
			String[] xmls = new String[rows.size()];
			for (int c = 0; c < rows.size(); c++) {
				xmls[c] = rows.get(c).toXml();
			}

			builder.add("row", xmls);
		}

		public void load(XmlObjectConfigurationReader reader) {
			rows.clear();
			String[] strings = reader.readStrings("row");

			for (String value : strings) {
				try {
					// A row that fails to parse is logged and skipped, so the rows after it move
					// up one index.
					rows.add(StringList.fromXml(value));
				} catch (XmlException e) {
					SoapUI.logError(e);
				}
			}

			refresh();
		}

		public String getColumnName(int columnIndex) {
			return columnNames.get(columnIndex);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Writing to the trailing blank row, whose index equals the stored row count, first
			// appends a new stored row; this is how typing into that row adds data.
			if (rowIndex == rows.size()) {
				rows.add(new StringList());
				fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
			}

			StringList row = rows.get(rowIndex);
			// Pads a short row with empty cells up to the target column.
			while (columnIndex >= row.size()) {
				row.add("");
			}

			row.set(columnIndex, aValue.toString());

			fireTableCellUpdated(rowIndex, columnIndex);
		}

		public int getRowCount() {
			// One more than the stored rows, to make room for the blank row used for appending.
			return rows.size() + 1;
		}

		public void refresh() {
			columnNames.clear();
			columnNames.addAll(dataSource.getDataSourceStep().getOrderedPropertyNames());
			fireTableStructureChanged();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// The trailing blank row, and any cell past the end of its row, reads as an empty
			// string.
			if (rowIndex >= rows.size()) {
				return "";
			}

			StringList list = rows.get(rowIndex);
			if (columnIndex < list.size()) {
				return list.get(columnIndex);
			}

			return "";
		}

		public void deleteRows(int[] rowNumbers) {
			for (int c = 0; c < rowNumbers.length; c++) {
				// Each earlier removal shifts the later rows up by one, so the c-th index is
				// reduced by c; this relies on the indices arriving in ascending order, as a table
				// selection gives them. Example: deleting [2, 5] removes index 2 and then index 4.
				// Indices at or past the stored count, such as the blank row, are skipped.
				int rowNumber = rowNumbers[c] - c;
				if (rowNumber < rows.size()) {
					rows.remove(rowNumber);
				}
			}

			refresh();
		}

		public void insertRows(int rowNumber, int count) {
			int oldCount = count;
			while (count > 0) {
				// A rowNumber of -1 (no selected row) appends at the end; otherwise the new empty
				// rows go in before rowNumber.
				if (rowNumber == -1) {
					rows.add(new StringList());
				} else {
					rows.add(rowNumber, new StringList());
				}
				count--;
			}

			if (rowNumber == -1) {
				// Example: with 3 stored rows, appending 2 reports rows 3 to 4 as inserted, while
				// inserting 2 at row 1 reports rows 1 to 2.
				fireTableRowsInserted(rows.size() - oldCount, rows.size() - 1);
			} else {
				fireTableRowsInserted(rowNumber, rowNumber + oldCount - 1);
			}
		}

		public void addColumn(String newProperty) {
			// Appended at the end, matching a property added last to the step.
			columnNames.add(newProperty);
			fireTableStructureChanged();
		}

		public void removeColumn(String oldProperty) {
			int ix = columnNames.indexOf(oldProperty);
			if (ix != -1) {
				// Removes that cell from every row so that later columns shift left and stay
				// aligned with their names.
				for (StringList row : rows) {
					if (ix < row.size()) {
						row.remove(ix);
					}
				}

				columnNames.remove(ix);
				fireTableStructureChanged();
			}
		}

		public void moveColumn(int ix1, int ix2) {
			for (StringList row : rows) {
				// Each row's cell moves from ix1 to ix2, then names are reloaded in the step's
				// order. Short rows are padded with "" so both indices exist.
				while (row.size() <= Math.max(ix1, ix2)) {
					row.add("");
				}
				row.add(ix2, row.remove(ix1));
			}

			refresh();
		}

		protected void renameColumn(String oldName, String newName) {
			int ix = columnNames.indexOf(oldName);
			if (ix != -1) {
				// Only the header changes; the cells stay at the same index.
				columnNames.set(ix, newName);
				fireTableStructureChanged();
			}
		}
	}

	public void propertyAdded(String name) {
		tableModel.addColumn(name);
	}

	public void propertyRemoved(String name) {
		tableModel.removeColumn(name);
	}

	public void propertyRenamed(String oldName, String newName) {
		tableModel.renameColumn(oldName, newName);
	}

	/**
	 * Changes to a step property's value do not affect the grid.
	 */
	public void propertyValueChanged(String name, String oldValue, String newValue) {
	}

	private class DeleteRowAction extends AbstractAction {
		private GridDataSource owner;

		public DeleteRowAction() {
			super("Delete rows");
			owner = GridDataSource.this;
			putValue(AbstractAction.SHORT_DESCRIPTION, "Deletes the selected row(s)");
		}

		public void actionPerformed(ActionEvent e) {
			int[] rowNumbers = table.getSelectedRows();
			if (rowNumbers.length == 0) {
				UISupport.showErrorMessage("No rows selected");
				return;
			}

			if (!UISupport.confirm("Delete selected row" + (rowNumbers.length == 1 ? "?" : "s?"), "Delete rows")) {
				return;
			}

			tableModel.deleteRows(rowNumbers);
		}
	}

	private class ClearCellsAction extends AbstractAction {
		private GridDataSource owner;

		public ClearCellsAction() {
			super("Clear Cells");
			owner = GridDataSource.this;
			putValue(AbstractAction.SHORT_DESCRIPTION, "Clears the selected cell(s)");
		}

		public void actionPerformed(ActionEvent e) {
			int[] rowNumbers = table.getSelectedRows();
			if (rowNumbers.length == 0) {
				UISupport.showErrorMessage("No cells selected");
				return;
			}

			if (!UISupport.confirm("Clear selected cells?", "Clear Cells")) {
				return;
			}

			// fromColumn holds the number of selected columns and bounds the inner loop over the
			// selected column indices.
			int fromColumn = table.getSelectedColumnCount();
			int rows = table.getSelectedRowCount();
			int[] selectedRows = table.getSelectedRows();
			int[] selectedColumns = table.getSelectedColumns();

			for (int c = 0; c < rows; c++) {
				int row = selectedRows[c];
				// The trailing blank row is skipped, because writing to it would append a new
				// stored row.
				if (row == tableModel.getRowCount() - 1) {
					continue;
				}

				for (int i = 0; i < fromColumn; i++) {
					tableModel.setValueAt("", row, selectedColumns[i]);
				}
			}
		}
	}

	private class InsertRowsAction extends AbstractAction {
		private GridDataSource owner;

		public InsertRowsAction() {
			super("Insert rows");
			owner = GridDataSource.this;
			putValue(AbstractAction.SHORT_DESCRIPTION, "Insert a number of rows at the current row");
		}

		public void actionPerformed(ActionEvent e) {
			if (owner.getDataSourceStep().getPropertyCount() == 0) {
				UISupport
						.showErrorMessage("You need to add a TestStep Property (which corresponds to rows in the grid) before you can insert any rows");
				return;
			}

			int rowToInsert = table.getSelectedRow();
			// With no row selected, the prompt offers to append rows instead of inserting them.
			String name = UISupport.prompt("Specify number of rows to " + (rowToInsert == -1 ? "append" : "insert"),
					rowToInsert == -1 ? "Append Rows" : "Insert Rows", "1");
			if (name == null) {
				return;
			}

			try {
				// Non-numeric input is ignored and nothing is inserted.
				tableModel.insertRows(rowToInsert, Integer.parseInt(name));
			} catch (NumberFormatException e2) {
			}
		}
	}

	private class FillDownAction extends AbstractAction {
		private GridDataSource owner;

		public FillDownAction() {
			super("Fill Down");
			owner = GridDataSource.this;
			putValue(AbstractAction.SHORT_DESCRIPTION, "Fills the selected column(s) downwards from the selected row");
		}

		public void actionPerformed(ActionEvent e) {
			int[] rowNumbers = table.getSelectedRows();
			if (rowNumbers.length == 0) {
				UISupport.showErrorMessage("No cells selected");
				return;
			}

			if (!UISupport.confirm("Fill selected column(s)?", "Fill Down")) {
				return;
			}

			// With one row selected, that row's values in the selected columns are copied down to
			// the bottom, including the blank row, which appends a stored row. With several rows
			// selected, the first selected row is copied into the next length-1 rows. Example:
			// with 3 stored rows (4 shown) and row 1 selected, count is 3, so rows 2 and 3 are
			// filled and writing to row 3 appends a fourth stored row.
			int count = rowNumbers.length == 1 ? tableModel.getRowCount() - rowNumbers[0] : rowNumbers.length;
			for (int i = 1; i < count; i++) {
				for (int column : table.getSelectedColumns()) {
					tableModel.setValueAt(tableModel.getValueAt(rowNumbers[0], column), rowNumbers[0] + i, column);
				}
			}
		}
	}

	private class FillRightAction extends AbstractAction {
		private GridDataSource owner;

		public FillRightAction() {
			super("Fill Right");
			owner = GridDataSource.this;
			putValue(AbstractAction.SHORT_DESCRIPTION, "Fills the selected row(s) to the right from the select column");
		}

		public void actionPerformed(ActionEvent e) {
			int[] columnNumbers = table.getSelectedColumns();
			if (columnNumbers.length == 0) {
				UISupport.showErrorMessage("No columns selected");
				return;
			}

			if (!UISupport.confirm("Fill selected column(s)?", "Fill Right")) {
				return;
			}

			// With one column selected, its value is copied across to the last column; with
			// several, into the next length-1 columns. Example: with 4 columns and column 1
			// selected, count is 3, so columns 2 and 3 are filled.
			int count = columnNumbers.length == 1 ? tableModel.getColumnCount() - columnNumbers[0] : columnNumbers.length;
			for (int i = 1; i < count; i++) {
				for (int row : table.getSelectedRows()) {
					tableModel.setValueAt(tableModel.getValueAt(row, columnNumbers[0]), row, columnNumbers[0] + i);
				}
			}
		}
	}

	public void propertyMoved(String name, int oldIndex, int newIndex) {
		// Passes the step's old and new property index to the model, which moves the cells in
		// every row.
		tableModel.moveColumn(oldIndex, newIndex);
	}

	public void addExternalDependency(List<ExternalDependency> dependencies) {
	}
}
