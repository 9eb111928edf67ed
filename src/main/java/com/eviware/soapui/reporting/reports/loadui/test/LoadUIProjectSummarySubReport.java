/*
 * Project-level graphical summary that lists pie charts for targets, assertions and requests, in
 * that order, followed by a bar chart of request times. Each chart's text comes from localized
 * messages. Its numbers come from the test's result data as strings, handed straight to the
 * wrappers.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestResultsData;
import com.eviware.soapui.support.MessageSupport;

public class LoadUIProjectSummarySubReport extends LoadUIGeneralSummarySubReport {
	/**
	 * Serves both as the sub-report name given to the base constructor and as the name in the
	 * report.
	 */
	public final static String ID = "LoadUIProjectGraphicalSummary";

	MessageSupport messages = MessageSupport.getMessages(LoadUIProjectSummarySubReport.class);
	
	public LoadUIProjectSummarySubReport(LoadUITestPro loadUITest) {
		super(loadUITest, ID);
	}
	
	@Override
	public String getNameInReport() {
		return ID;
	}

	@Override
	public void addChart(){
		// Called by buildDataSource only after it has found non-null report data, so
		// getTestReportData is not checked again here. A null result set adds no charts.
		LoadUITestResultsData testResultsData = loadUITest.getTestReportData().getTestResults();
		if (testResultsData != null) {
			// Pie of all targets against failed ones. For example, 100 and 7 draw slices of 93 and
			// 7, with "7%" as the third value, which the pie carries only as text.
			graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
					messages.get("LoadUITestResultsWrapper.Category.TargetMetrics"), 
					messages.get("LoadUITestResultsWrapper.Metric.TargetExecutionsTotalNumber"), 
					testResultsData.getTargetCount(), 
					messages.get("LoadUITestResultsWrapper.Metric.TotalNumberOfFailedTargets"), 
					testResultsData.getFailedTargetCount(),
					messages.get("LoadUITestResultsWrapper.Metric.TargetFailureRatio"),
					LoadUIScenarioSummaryData.getFailureRatio(testResultsData.getTargetCount(), testResultsData.getFailedTargetCount()),
					"",
					""));
			
			// A string comparison: the assertion chart is skipped only when the count is exactly
			// "0", which leaves three charts instead of four.
			if(!testResultsData.getAssertionsNumber().equals("0")) {
				graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
						messages.get("LoadUITestResultsWrapper.Category.AssertionMetrics"), 
						messages.get("LoadUITestResultsWrapper.Metric.AssertionsTotalNumber"), 
						testResultsData.getAssertionsNumber(), 
						messages.get("LoadUITestResultsWrapper.Metric.FailedAssertionsTotalNumber"), 
						testResultsData.getFailedAssertionsNumber(),
						messages.get("LoadUITestResultsWrapper.Metric.AssertionFailureRatio"),
						LoadUIScenarioSummaryData.getFailureRatio(testResultsData.getAssertionsNumber(), testResultsData.getFailedAssertionsNumber()),
						"",
						""));
			}
			graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
					messages.get("LoadUITestResultsWrapper.Category.RequestMetrics"), 
					messages.get("LoadUITestResultsWrapper.Metric.ExecutedRequests"), 
					testResultsData.getExecutedTestStepsCount(), 
					messages.get("LoadUITestResultsWrapper.Metric.FailedRequests"), 
					testResultsData.getFailedTestStepsCount(),
					messages.get("LoadUITestResultsWrapper.Metric.FailedRatio"),
					LoadUIScenarioSummaryData.getFailureRatio(testResultsData.getExecutedTestStepsCount(), testResultsData.getFailedTestStepsCount()),
					"",
					""));
			
			// Bar chart of the maximum, minimum and average request times, all three of which must
			// parse as floats when it renders. Only this chart gets a metrics title and a hint;
			// the pies get empty strings.
			graphicalSummaryDataWrapper.add(new ExtendedBarChartDataWrapper(
					messages.get("LoadUITestResultsWrapper.Metric.RequestTitle"),
			          messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMax"), 
			          testResultsData.getMaxRequestTime(), 
			          messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMin"), 
			          testResultsData.getMinRequestTime(),
			          messages.get("LoadUITestResultsWrapper.Metric.RequestTimeAvg"), 
			          testResultsData.getAvgRequestTime(),
			          messages.get("LoadUITestResultsWrapper.Metric.ms"),
			          messages.get("LoadUITestResultsWrapper.Metric.hint")));
		}
	}
}
