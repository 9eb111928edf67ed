// Stand-in for the host framework's project import result: written from this project's callers.
package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.project.Project;

public class ProjectImportResult
{
    private final Project project;
    private final boolean alreadyExisted;

    public ProjectImportResult( Project project, boolean alreadyExisted )
    {
        this.project = project;
        this.alreadyExisted = alreadyExisted;
    }

    public Project getProject()
    {
        return project;
    }

    public boolean isAlreadyExisted()
    {
        return alreadyExisted;
    }
}
