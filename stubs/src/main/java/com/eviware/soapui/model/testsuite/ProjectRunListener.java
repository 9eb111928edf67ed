// Stand-in for the host framework's project run listener: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface ProjectRunListener
{
    void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext );

    void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext );

    void beforeTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite );

    void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner );
}
