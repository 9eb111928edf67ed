/*
 * Holds one scenario's name, its totals and two lists of notable test case runs for report
 * templates, all set once in the constructor.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.List;

// Results of one scenario of a load-testing tool run: its totals and its fastest and slowest test cases.
public class LoadUIScenarioResultsData
{
    private final String name;
    private final LoadUITestResultsData scenarioTestResults;
    /**
     * The lists are kept as passed, so the caller's later changes to them show here.
     */
    private final List<LoadUINotableTestCaseData> topTestCases;
    private final List<LoadUINotableTestCaseData> bottomTestCases;

    public LoadUIScenarioResultsData( String name, LoadUITestResultsData scenarioTestResults,
            List<LoadUINotableTestCaseData> topTestCases, List<LoadUINotableTestCaseData> bottomTestCases )
    {
        this.name = name;
        this.scenarioTestResults = scenarioTestResults;
        this.topTestCases = topTestCases;
        this.bottomTestCases = bottomTestCases;
    }

    public String getName()
    {
        return name;
    }

    public LoadUITestResultsData getScenarioTestResults()
    {
        return scenarioTestResults;
    }

    public List<LoadUINotableTestCaseData> getTopTestCases()
    {
        return topTestCases;
    }

    public List<LoadUINotableTestCaseData> getBottomTestCases()
    {
        return bottomTestCases;
    }
}
