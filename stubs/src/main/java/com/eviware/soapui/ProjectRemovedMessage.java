// Stand-in for the host framework's event-bus message sent when a project leaves the workspace:
// written from this project's callers.
package com.eviware.soapui;

import com.eviware.soapui.model.project.Project;

public class ProjectRemovedMessage
{
    private final Project project;
    private final boolean forReload;

    public ProjectRemovedMessage( Project project, boolean forReload )
    {
        this.project = project;
        this.forReload = forReload;
    }

    public Project getProject()
    {
        return project;
    }

    public boolean isForReload()
    {
        return forReload;
    }
}
