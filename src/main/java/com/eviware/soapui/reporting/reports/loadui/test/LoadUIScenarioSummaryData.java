/*
 * Static builders for the scenario-level report data sources. buildScenarioDataSource produces the
 * same sequence of target, assertion, request and request-time charts as the project summary, but
 * from one scenario's results. buildDispersionScenarioDataSource produces a single scatter chart
 * of the top and bottom test cases, which toPointData converts to points. Both return an empty
 * source when the scenario data is null, and getFailureRatio formats the percentage shown beside
 * each pie.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUINotableTestCaseData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.support.MessageSupport;

import java.util.ArrayList;
import java.util.List;

public class LoadUIScenarioSummaryData {

	private static MessageSupport messages = MessageSupport.getMessages(LoadUIScenarioSummaryData.class);

	/**
	 * Each wrapper added here queues its own rendering on the JavaFX thread when it is
	 * constructed, so the images fill in after this method returns. The report name is passed for
	 * both naming arguments of the data source.
	 */
	public static ExportableJRBeanCollectionDataSource buildScenarioDataSource(String reportName, LoadUIScenarioResultsData scenarioTestResult) {
		
		List<ExtendedPieChartDataWrapper> graphicalSummaryDataWrapper = new ArrayList<ExtendedPieChartDataWrapper>();
		if (scenarioTestResult != null) {	
			graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
					messages.get("LoadUITestResultsWrapper.Category.TargetMetrics"), 
					messages.get("LoadUITestResultsWrapper.Metric.TargetExecutionsTotalNumber"), 
					scenarioTestResult.getScenarioTestResults().getTargetCount(),
					messages.get("LoadUITestResultsWrapper.Metric.TotalNumberOfFailedTargets"), 
					scenarioTestResult.getScenarioTestResults().getFailedTargetCount(),
					messages.get("LoadUITestResultsWrapper.Metric.TargetFailureRatio"),
					getFailureRatio(scenarioTestResult.getScenarioTestResults().getTargetCount(), scenarioTestResult.getScenarioTestResults().getFailedTargetCount()),
					"",
					""));
			
			// Compared as a string, so only an exact "0" drops the assertion chart.
			String assertionsNumber = scenarioTestResult.getScenarioTestResults().getAssertionsNumber();
			if(!assertionsNumber.equals("0")) {
				graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
						messages.get("LoadUITestResultsWrapper.Category.AssertionMetrics"), 
						messages.get("LoadUITestResultsWrapper.Metric.AssertionsTotalNumber"), 
						assertionsNumber, 
						messages.get("LoadUITestResultsWrapper.Metric.FailedAssertionsTotalNumber"), 
						scenarioTestResult.getScenarioTestResults().getFailedAssertionsNumber(),
						messages.get("LoadUITestResultsWrapper.Metric.AssertionFailureRatio"),
						getFailureRatio(scenarioTestResult.getScenarioTestResults().getAssertionsNumber(), scenarioTestResult.getScenarioTestResults().getFailedAssertionsNumber()),
						"",
						""));
			}
			
			graphicalSummaryDataWrapper.add(new ExtendedPieChartDataWrapper(
					messages.get("LoadUITestResultsWrapper.Category.RequestMetrics"), 
					messages.get("LoadUITestResultsWrapper.Metric.ExecutedRequests"), 
					scenarioTestResult.getScenarioTestResults().getExecutedTestStepsCount(),
					messages.get("LoadUITestResultsWrapper.Metric.FailedRequests"), 
					scenarioTestResult.getScenarioTestResults().getFailedTestStepsCount(),
					messages.get("LoadUITestResultsWrapper.Metric.FailedRatio"),
					getFailureRatio(scenarioTestResult.getScenarioTestResults().getExecutedTestStepsCount(), scenarioTestResult.getScenarioTestResults().getFailedTestStepsCount()),
					"",
					""));
	
			// The times must be numeric strings, because the bar chart parses all three as floats
			// when it renders.
			graphicalSummaryDataWrapper.add(new ExtendedBarChartDataWrapper(
				    messages.get("LoadUITestResultsWrapper.Metric.RequestTitle"),
					messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMax"), 
					scenarioTestResult.getScenarioTestResults().getMaxRequestTime(), 
					messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMin"), 
					scenarioTestResult.getScenarioTestResults().getMinRequestTime(),
					messages.get("LoadUITestResultsWrapper.Metric.RequestTimeAvg"), 
					scenarioTestResult.getScenarioTestResults().getAvgRequestTime(),
					messages.get("LoadUITestResultsWrapper.Metric.ms"),
					messages.get("LoadUITestResultsWrapper.Metric.hint")));
		}
		
		return new ExportableJRBeanCollectionDataSource<ExtendedPieChartDataWrapper>(
				graphicalSummaryDataWrapper,
				ExtendedPieChartDataWrapper.class, reportName, reportName);
	}

	/**
	 * Returns failures as a whole-number percentage of the total, truncated rather than rounded.
	 * For example, "200" and "3" give 1.5, which is reported as "1%". A total of zero yields "0%"
	 * without dividing. Any argument that is not a number makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public static String getFailureRatio(String testCount, String failureCount) {
		double failuresRatio;
		double successRate = Double.valueOf(testCount);
		if (successRate != 0) {
			failuresRatio = (Double.valueOf(failureCount)/successRate);
		} else failuresRatio = 0d;
		
		// intValue drops the fraction, so 99.9 becomes "99%".
		return String.valueOf(Double.valueOf(failuresRatio * 100).intValue()) + "%"; 
	}

	/**
	 * Wraps one scatter chart, with the top cases as the first series and the bottom cases as the
	 * second. The axes are labelled by the Time and Duration messages.
	 */
	public static ExportableJRBeanCollectionDataSource buildDispersionScenarioDataSource(
			String reportName, LoadUIScenarioResultsData scenarioResultsData) {
		
		List<ExtendedPieChartDataWrapper> graphicalSummaryDataWrapper = new ArrayList<ExtendedPieChartDataWrapper>();
		if (scenarioResultsData != null) {	
			graphicalSummaryDataWrapper.add(new ExtendedScatterChartWrapper(
					messages.get("LoadUITestResultsWrapper.Metric.RequestDispersion"),
					messages.get("LoadUITestResultsWrapper.Metric.Time"),
					messages.get("LoadUITestResultsWrapper.Metric.Duration"), 
					messages.get("LoadUITestResultsWrapper.Metric.Top5"),
					toPointData(scenarioResultsData.getTopTestCases()),
					messages.get("LoadUITestResultsWrapper.Metric.Bottom5"),
					toPointData(scenarioResultsData.getBottomTestCases()),
					messages.get("LoadUITestResultsWrapper.Metric.DispersionHint")));
		}
		
		return new ExportableJRBeanCollectionDataSource<ExtendedPieChartDataWrapper>(
				graphicalSummaryDataWrapper,
				ExtendedPieChartDataWrapper.class, reportName, reportName);
	}

	/**
	 * Each case becomes a point labelled by its start time, which the scatter chart parses as
	 * HH:mm:ss for its axis, and valued by its time taken parsed as a double. A non-numeric time
	 * taken throws NumberFormatException here, before any chart is made.
	 */
	private static List<ExtendedScatterChartWrapper.PointData> toPointData(List<LoadUINotableTestCaseData> notableTestCases) {
		List<ExtendedScatterChartWrapper.PointData> result = new ArrayList<ExtendedScatterChartWrapper.PointData>();
		for(LoadUINotableTestCaseData notableTestCaseData : notableTestCases) {
			result.add(new ExtendedScatterChartWrapper.PointData(notableTestCaseData.getStartTime(), Double.parseDouble(notableTestCaseData.getTimeTaken())));
		}
		return result;
	}
}
