// Stand-in for the host framework's assertion statistics over several messages: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public class MultipleMessageStatisticsAggregator
{
    private final Assertable.AssertionStatus status;
    private final int passedMessagesCount;
    private final int failedMessagesCount;

    public MultipleMessageStatisticsAggregator( Assertable.AssertionStatus status, int passedMessagesCount,
            int failedMessagesCount )
    {
        this.status = status;
        this.passedMessagesCount = passedMessagesCount;
        this.failedMessagesCount = failedMessagesCount;
    }

    public Assertable.AssertionStatus getStatus()
    {
        return status;
    }

    public int getPassedMessagesCount()
    {
        return passedMessagesCount;
    }

    public int getFailedMessagesCount()
    {
        return failedMessagesCount;
    }

    public int getMessagesCount()
    {
        return passedMessagesCount + failedMessagesCount;
    }
}
