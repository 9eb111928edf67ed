// Stand-in for the host framework's project factory interface: written from this project's callers.
package com.eviware.soapui.model.project;

import java.io.InputStream;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.workspace.Workspace;

public interface ProjectFactory<T extends Project>
{
    T createNew();

    T createNew( String path );

    T createNew( String path, String tempFolderPath );

    T createNew( Workspace workspace );

    T createNew( String name, Workspace workspace );

    T createNew( String projectName, Workspace workspace, boolean open, String projectRoot, String tempProjectRoot );

    T createNew( InputStream projectFileInputStream, WorkspaceImpl workspace );
}
