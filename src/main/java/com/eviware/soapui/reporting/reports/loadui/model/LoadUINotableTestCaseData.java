package com.eviware.soapui.reporting.reports.loadui.model;

// A test case run picked out as one of the fastest or slowest: start time (HH:mm:ss) and duration in ms.
public class LoadUINotableTestCaseData
{
    private final String startTime;
    private final String timeTaken;

    public LoadUINotableTestCaseData( String startTime, String timeTaken )
    {
        this.startTime = startTime;
        this.timeTaken = timeTaken;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getTimeTaken()
    {
        return timeTaken;
    }
}
