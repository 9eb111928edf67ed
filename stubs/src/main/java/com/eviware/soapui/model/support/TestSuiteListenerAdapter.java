// Stand-in for the host framework's test suite listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;

public class TestSuiteListenerAdapter implements TestSuiteListener
{
    public void testCaseAdded( TestCase testCase )
    {
    }

    public void testCaseRemoved( TestCase testCase )
    {
    }

    public void testCaseMoved( TestCase testCase, int index, int offset )
    {
    }

    public void loadTestAdded( LoadTest loadTest )
    {
    }

    public void loadTestRemoved( LoadTest loadTest )
    {
    }

    public void testStepAdded( TestStep testStep, int index )
    {
    }

    public void testStepRemoved( TestStep testStep, int index )
    {
    }

    public void testStepMoved( TestStep testStep, int fromIndex, int offset )
    {
    }

    public void securityTestAdded( SecurityTest securityTest )
    {
    }

    public void securityTestRemoved( SecurityTest securityTest )
    {
    }
}
