// Stand-in for the host framework's listener that writes a test case run into a run log: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestRunLogTestRunListener extends TestRunListenerAdapter
{
    private final JTestRunLog runLog;
    private final boolean clearOnRun;

    public TestRunLogTestRunListener( JTestRunLog runLog, boolean clearOnRun )
    {
        this.runLog = runLog;
        this.clearOnRun = clearOnRun;
    }

    public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
        if( clearOnRun )
            runLog.clear();
        runLog.addText( "Test case [" + testRunner.getTestCase().getName() + "] started" );
    }

    public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
    {
        runLog.addTestStepResult( result );
    }

    public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
        runLog.addText( "Test case [" + testRunner.getTestCase().getName() + "] finished with status "
                + testRunner.getStatus() + ", time taken: " + testRunner.getTimeTaken() + " ms" );
    }
}
