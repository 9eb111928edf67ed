// Stand-in for the host framework's test runner interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestRunner
{
    enum Status
    {
        INITIALIZED, RUNNING, CANCELED, FINISHED, FAILED, WARNING, PENDING
    }

    TestRunnable getTestRunnable();

    Status getStatus();

    long getStartTime();

    long getTimeTaken();

    Status waitUntilFinished();

    void start( boolean async );

    void cancel( String reason );

    void fail( String reason );

    String getReason();

    boolean isRunning();

    TestRunContext getRunContext();
}
