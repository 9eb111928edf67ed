/*
 * Read-only Swing table model showing one row per test step of a single test case; only the middle
 * column holds text (the step name), and the row count and names are read from the test case on
 * every call.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;

import javax.swing.table.AbstractTableModel;

public class BreakPointsTableModel extends AbstractTableModel
{
	private String[] columnNames = new String[] {"BP","Test Step",""};
	private WsdlTestCasePro testCase;


	public BreakPointsTableModel( WsdlTestCasePro testCasePro )
	{
      this.testCase = testCasePro;
   }

	@Override
   public int getColumnCount()
   {
      return columnNames.length;
   }

	@Override
	public String getColumnName(int column)
	{
	   return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
	   return String.class;
	}

	@Override
   public int getRowCount()
   {
	      return testCase.getTestStepCount();
   }

	@Override
	public boolean isCellEditable(int row, int col)
	{
	   return false;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		switch( column )
		{
			case 0:
				return "";
			case 1:
				// Two leading spaces indent the step name within its cell.
				return "  " + testCase.getTestStepAt( row ).getName();
			case 2:
				return "";
			default:
				return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
      // AbstractTableModel's version does nothing, so edits are discarded.
      super.setValueAt(value, row, col);
   }
	
}
