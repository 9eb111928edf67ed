// Stand-in for the host framework's test run listener: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestRunListener
{
    void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext );

    void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext );

    void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep );

    void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result );

    void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext );
}
