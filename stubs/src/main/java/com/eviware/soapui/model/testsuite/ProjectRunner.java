// Stand-in for the host framework's project runner interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;

import com.eviware.soapui.model.project.Project;

public interface ProjectRunner extends TestRunner
{
    Project getProject();

    List<TestSuiteRunner> getResults();

    ProjectRunContext getRunContext();
}
