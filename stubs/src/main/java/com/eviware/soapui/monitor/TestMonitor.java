// Stand-in for the host framework's test monitor: written from this project's callers.
package com.eviware.soapui.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.LoadTestRunListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTestRunner;

// Keeps track of running test cases, load tests, security tests and mock services, and tells listeners.
public class TestMonitor
{
    private final List<TestMonitorListener> listeners = new ArrayList<>();
    private final Set<TestCaseRunner> runningTestCases = new HashSet<>();
    private final Set<LoadTestRunner> runningLoadTests = new HashSet<>();
    private final Set<SecurityTestRunner> runningSecurityTests = new HashSet<>();
    private final Set<MockRunner> runningMocks = new HashSet<>();
    private final Map<TestCase, TestRunner.Status> lastRunStatus = new HashMap<>();
    private final TestRunListenerAdapter testRunListener = new TestRunListenerAdapter()
    {
        public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
        {
            TestMonitor.this.testCaseStarted( testRunner );
        }

        public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
        {
            TestMonitor.this.testCaseFinished( testRunner );
        }
    };
    private final LoadTestRunListenerAdapter loadTestRunListener = new LoadTestRunListenerAdapter()
    {
        public void beforeLoadTest( LoadTestRunner loadTestRunner, LoadTestRunContext context )
        {
            TestMonitor.this.loadTestStarted( loadTestRunner );
        }

        public void afterLoadTest( LoadTestRunner loadTestRunner, LoadTestRunContext context )
        {
            TestMonitor.this.loadTestFinished( loadTestRunner );
        }
    };

    public void addTestMonitorListener( TestMonitorListener listener )
    {
        synchronized( listeners )
        {
            listeners.add( listener );
        }
    }

    public void removeTestMonitorListener( TestMonitorListener listener )
    {
        synchronized( listeners )
        {
            listeners.remove( listener );
        }
    }

    private TestMonitorListener[] listeners()
    {
        synchronized( listeners )
        {
            return listeners.toArray( new TestMonitorListener[listeners.size()] );
        }
    }

    // Watches the test cases and load tests of the project.
    public void monitorProject( Project project )
    {
        // This stub attaches listeners only to the test cases and load tests that exist at the
        // time of the call. SoapUI's own TestMonitor also registers project and test suite
        // listeners, so test cases added later are watched as well.
        for( TestSuite suite : project.getTestSuiteList() )
            for( TestCase testCase : suite.getTestCaseList() )
            {
                testCase.addTestRunListener( testRunListener );
                for( LoadTest loadTest : testCase.getLoadTestList() )
                    loadTest.addLoadTestRunListener( loadTestRunListener );
            }
    }

    public void unmonitorProject( Project project )
    {
        for( TestSuite suite : project.getTestSuiteList() )
            for( TestCase testCase : suite.getTestCaseList() )
            {
                testCase.removeTestRunListener( testRunListener );
                for( LoadTest loadTest : testCase.getLoadTestList() )
                    loadTest.removeLoadTestRunListener( loadTestRunListener );
            }
    }

    public void testCaseStarted( TestCaseRunner runner )
    {
        synchronized( this )
        {
            runningTestCases.add( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.testCaseStarted( runner );
    }

    public void testCaseFinished( TestCaseRunner runner )
    {
        synchronized( this )
        {
            runningTestCases.remove( runner );
            lastRunStatus.put( runner.getTestCase(), runner.getStatus() );
        }
        for( TestMonitorListener l : listeners() )
            l.testCaseFinished( runner );
    }

    public void loadTestStarted( LoadTestRunner runner )
    {
        synchronized( this )
        {
            runningLoadTests.add( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.loadTestStarted( runner );
    }

    public void loadTestFinished( LoadTestRunner runner )
    {
        synchronized( this )
        {
            runningLoadTests.remove( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.loadTestFinished( runner );
    }

    public void securityTestStarted( SecurityTestRunner runner )
    {
        synchronized( this )
        {
            runningSecurityTests.add( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.securityTestStarted( runner );
    }

    public void securityTestFinished( SecurityTestRunner runner )
    {
        synchronized( this )
        {
            runningSecurityTests.remove( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.securityTestFinished( runner );
    }

    public void mockServiceStarted( MockRunner runner )
    {
        synchronized( this )
        {
            runningMocks.add( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.mockServiceStarted( runner );
    }

    public void mockServiceStopped( MockRunner runner )
    {
        synchronized( this )
        {
            runningMocks.remove( runner );
        }
        for( TestMonitorListener l : listeners() )
            l.mockServiceStopped( runner );
    }

    public synchronized boolean hasRunningTests()
    {
        return !runningTestCases.isEmpty() || !runningLoadTests.isEmpty() || !runningSecurityTests.isEmpty();
    }

    public synchronized boolean hasRunningLoadTest( TestCase testCase )
    {
        for( LoadTestRunner runner : runningLoadTests )
            if( runner.getLoadTest().getTestCase() == testCase )
                return true;
        return false;
    }

    public synchronized boolean hasRunningSecurityTest( TestCase testCase )
    {
        for( SecurityTestRunner runner : runningSecurityTests )
            if( runner.getSecurityTest().getTestCase() == testCase )
                return true;
        return false;
    }

    public synchronized boolean hasRunningMock( com.eviware.soapui.model.mock.MockService mockService )
    {
        for( MockRunner runner : runningMocks )
            if( runner.getMockContext().getMockService() == mockService )
                return true;
        return false;
    }

    public synchronized TestRunner.Status getLastRunStatus( TestCase testCase )
    {
        return lastRunStatus.get( testCase );
    }
}
