/*
 * Holds nine text values that are set once in the constructor and read back through getters by
 * report templates. Nothing is parsed or checked, so any string, null included, passes through
 * unchanged.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

// Totals of a load-testing tool run, as the numbers it reports (kept as text).
public class LoadUITestResultsData
{
    private final String targetCount;
    private final String failedTargetCount;
    private final String assertionsNumber;
    private final String failedAssertionsNumber;
    private final String executedTestStepsCount;
    private final String failedTestStepsCount;
    /**
     * The request times are kept as the text given; no unit or rounding is applied here.
     */
    private final String minRequestTime;
    private final String maxRequestTime;
    private final String avgRequestTime;

    /**
     * All arguments are positional strings, so swapping two of them, such as min and max request
     * time, still compiles and goes unnoticed. Keep call sites in this exact order.
     */
    public LoadUITestResultsData( String targetCount, String failedTargetCount, String assertionsNumber,
            String failedAssertionsNumber, String executedTestStepsCount, String failedTestStepsCount,
            String minRequestTime, String maxRequestTime, String avgRequestTime )
    {
        this.targetCount = targetCount;
        this.failedTargetCount = failedTargetCount;
        this.assertionsNumber = assertionsNumber;
        this.failedAssertionsNumber = failedAssertionsNumber;
        this.executedTestStepsCount = executedTestStepsCount;
        this.failedTestStepsCount = failedTestStepsCount;
        this.minRequestTime = minRequestTime;
        this.maxRequestTime = maxRequestTime;
        this.avgRequestTime = avgRequestTime;
    }

    public String getTargetCount()
    {
        return targetCount;
    }

    public String getFailedTargetCount()
    {
        return failedTargetCount;
    }

    public String getAssertionsNumber()
    {
        return assertionsNumber;
    }

    public String getFailedAssertionsNumber()
    {
        return failedAssertionsNumber;
    }

    public String getExecutedTestStepsCount()
    {
        return executedTestStepsCount;
    }

    public String getFailedTestStepsCount()
    {
        return failedTestStepsCount;
    }

    public String getMinRequestTime()
    {
        return minRequestTime;
    }

    public String getMaxRequestTime()
    {
        return maxRequestTime;
    }

    public String getAvgRequestTime()
    {
        return avgRequestTime;
    }
}
