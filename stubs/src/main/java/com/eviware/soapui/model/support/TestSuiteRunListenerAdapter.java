// Stand-in for the host framework's test suite run listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

public class TestSuiteRunListenerAdapter implements TestSuiteRunListener
{
    public void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
    {
    }

    public void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
    {
    }

    public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase )
    {
    }

    public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner )
    {
    }
}
