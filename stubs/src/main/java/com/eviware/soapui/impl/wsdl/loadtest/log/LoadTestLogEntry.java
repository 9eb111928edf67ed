// Stand-in for the host framework's load test log entry: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.log;

public class LoadTestLogEntry
{
    private final String type;
    private final String message;
    private final String targetStepName;
    private final long timeStamp;

    public LoadTestLogEntry( String type, String message, String targetStepName )
    {
        this.type = type;
        this.message = message;
        this.targetStepName = targetStepName;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }

    public String getTargetStepName()
    {
        return targetStepName;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public boolean isError()
    {
        return false;
    }
}
