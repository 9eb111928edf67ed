// Stand-in for the host framework's test suite counts: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

public class TestSuiteMetrics
{
    private int testCaseCount;
    private int testStepCount;
    private int assertionCount;
    private int loadTestCount;

    public TestSuiteMetrics( TestSuite testSuite )
    {
        for( TestCase testCase : testSuite.getTestCaseList() )
        {
            testCaseCount++ ;
            loadTestCount += testCase.getLoadTestCount();
            for( TestStep step : testCase.getTestStepList() )
            {
                testStepCount++ ;
                if( step instanceof com.eviware.soapui.model.testsuite.Assertable )
                    assertionCount += ( ( com.eviware.soapui.model.testsuite.Assertable )step ).getAssertionCount();
                // an HTTP/REST request step holds its assertions on its request
                else if( step instanceof com.eviware.soapui.impl.support.http.HttpRequestTestStep
                        && ( ( com.eviware.soapui.impl.support.http.HttpRequestTestStep )step ).getHttpRequest() instanceof com.eviware.soapui.model.testsuite.Assertable )
                    assertionCount += ( ( com.eviware.soapui.model.testsuite.Assertable )( ( com.eviware.soapui.impl.support.http.HttpRequestTestStep )step )
                            .getHttpRequest() ).getAssertionCount();
            }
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
}
