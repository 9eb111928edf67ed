// Stand-in for the host framework's project run context: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;

public interface ProjectRunContext extends TestRunContext
{
    Project getProject();

    ProjectRunner getTestRunner();
}
