// Stand-in for the host framework's load test interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;

public interface LoadTest extends TestModelItem, TestRunnable
{
    TestCase getTestCase();

    boolean isRunning();

    void addLoadTestRunListener( LoadTestRunListener listener );

    void removeLoadTestRunListener( LoadTestRunListener listener );
}
