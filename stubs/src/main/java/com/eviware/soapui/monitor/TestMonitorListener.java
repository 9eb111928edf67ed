// Stand-in for the host framework's test monitor listener: written from this project's callers.
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.security.SecurityTestRunner;

public interface TestMonitorListener
{
    void loadTestStarted( LoadTestRunner runner );

    void loadTestFinished( LoadTestRunner runner );

    void securityTestStarted( SecurityTestRunner runner );

    void securityTestFinished( SecurityTestRunner runner );

    void testCaseStarted( TestCaseRunner runner );

    void testCaseFinished( TestCaseRunner runner );

    void mockServiceStarted( MockRunner runner );

    void mockServiceStopped( MockRunner runner );
}
