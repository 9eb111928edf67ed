/*
 * Pairs a test step's statistics history model with a step name and turns them into an exportable
 * Jasper data source. Each getTestStepDataSource call wraps the history in a new table model
 * wrapper that returns every cell as a string. That source uses the step name as its data name and
 * "item" as its row name.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.impl.wsdl.loadtest.data.StatisticsHistory;

import javax.swing.table.TableModel;

public class TestRunStepHistoryWrapper
{

	private StatisticsHistory.StatisticsHistoryModel testStepHistory;
	private String testStepName;

	public TestRunStepHistoryWrapper(StatisticsHistory.StatisticsHistoryModel testStepHistory, String testStepName)
	{
		this.testStepHistory = testStepHistory;
		this.testStepName = testStepName;
	}

	public void setTestStepName(String testStepName)
	{
		this.testStepName = testStepName;
	}

	public String getTestStepName()
	{
		return testStepName;
	}

	public StatisticsHistory.StatisticsHistoryModel getTestStepHistory()
	{
		return testStepHistory;
	}

	public ExportableJRTableModelDataSource getTestStepDataSource()
	{
		return new ExportableJRTableModelDataSource(new TestStepHistoryTableModelWrapper(testStepHistory), testStepName, "item");
	}

	private class TestStepHistoryTableModelWrapper extends TableModelWrapper
	{

		public TestStepHistoryTableModelWrapper(TableModel model)
		{
			super(model);
		}

		@Override
		//returns every cell value as a String
		public Object getValueAt(int rowIndex, int colIndex)
		{
			// String.valueOf turns a null cell into the text "null", so a cell is never null.
			return String.valueOf(super.getValueAt(rowIndex, colIndex));
		}
	}

}
