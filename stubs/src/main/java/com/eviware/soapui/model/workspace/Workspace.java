// Stand-in for the host framework's workspace interface: written from this project's callers.
package com.eviware.soapui.model.workspace;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.SoapUIException;

public interface Workspace extends ModelItem
{
    List<? extends Project> getProjectList();

    int getProjectCount();

    Project getProjectAt( int index );

    Project getProjectByName( String projectName );

    void save( boolean workspaceOnly );

    void addWorkspaceListener( WorkspaceListener listener );

    void removeWorkspaceListener( WorkspaceListener listener );

    Project createProject( String name, File file ) throws SoapUIException;

    void removeProject( Project project );

    Project importProject( String filename ) throws SoapUIException;

    ProjectImportResult importProjectWithResult( String filename ) throws SoapUIException;

    int getIndexOfProject( Project project );

    String getPath();

    List<? extends Project> getOpenProjectList();
}
