// Stand-in for the host framework's load test runner interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface LoadTestRunner extends TestRunner
{
    LoadTest getLoadTest();

    int getRunningThreadCount();

    float getProgress();

    long getTimeTaken();

    boolean hasStopped();

    boolean isRunning();
}
