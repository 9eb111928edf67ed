// Stand-in for the host framework's security result base: written from this project's callers.
package com.eviware.soapui.security.result;

// Status and log text shared by the security results; the log icon shows the worst status seen.
public abstract class AbstractSecurityResult implements SecurityResult
{
    private ResultStatus status = ResultStatus.UNKNOWN;
    private ResultStatus executionProgressStatus = ResultStatus.INITIALIZED;
    private final StringBuilder log = new StringBuilder();
    private long timeStamp = System.currentTimeMillis();
    private long timeTaken;

    public ResultStatus getStatus()
    {
        return status;
    }

    public void setStatus( ResultStatus status )
    {
        if( this.status != ResultStatus.FAILED )
            this.status = status;
    }

    public ResultStatus getLogIconStatus()
    {
        return status;
    }

    public ResultStatus getExecutionProgressStatus()
    {
        return executionProgressStatus;
    }

    public void setExecutionProgressStatus( ResultStatus executionProgressStatus )
    {
        this.executionProgressStatus = executionProgressStatus;
    }

    public String getSecurityTestLog()
    {
        return log.toString();
    }

    public void addMessage( String message )
    {
        if( log.length() > 0 )
            log.append( '\n' );
        log.append( message );
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public void stopTimer()
    {
        timeTaken = System.currentTimeMillis() - timeStamp;
    }
}
