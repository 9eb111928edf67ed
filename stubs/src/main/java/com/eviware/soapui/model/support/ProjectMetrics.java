// Stand-in for the host framework's project counts: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestSuite;

public class ProjectMetrics
{
    private int testCaseCount;
    private int testStepCount;
    private int assertionCount;
    private int loadTestCount;
    private int mockOperationCount;
    private int mockResponseCount;
    private int restMockActionCount;
    private int restMockResponseCount;

    public ProjectMetrics( Project project )
    {
        for( TestSuite testSuite : project.getTestSuiteList() )
        {
            TestSuiteMetrics m = new TestSuiteMetrics( testSuite );
            testCaseCount += m.getTestCaseCount();
            testStepCount += m.getTestStepCount();
            assertionCount += m.getAssertionCount();
            loadTestCount += m.getLoadTestCount();
        }
        for( MockService ms : project.getMockServiceList() )
            for( MockOperation mo : ms.getMockOperationList() )
            {
                mockOperationCount++ ;
                mockResponseCount += mo.getMockResponseCount();
            }
        for( MockService ms : project.getRestMockServiceList() )
            for( MockOperation mo : ms.getMockOperationList() )
            {
                restMockActionCount++ ;
                restMockResponseCount += mo.getMockResponseCount();
            }
    }

    public int getTestCaseCount()
    {
        return testCaseCount;
    }

    public int getTestStepCount()
    {
        return testStepCount;
    }

    public int getAssertionCount()
    {
        return assertionCount;
    }

    public int getLoadTestCount()
    {
        return loadTestCount;
    }

    public int getMockOperationCount()
    {
        return mockOperationCount;
    }

    public int getMockResponseCount()
    {
        return mockResponseCount;
    }

    public int getRestMockActionCount()
    {
        return restMockActionCount;
    }

    public int getRestMockResponseCount()
    {
        return restMockResponseCount;
    }
}
