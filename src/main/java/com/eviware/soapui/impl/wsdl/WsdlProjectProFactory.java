/*
 * Builds WsdlProjectPro instances, with one createNew overload per project constructor that passes
 * the arguments straight through.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.workspace.Workspace;

import java.io.InputStream;

public class WsdlProjectProFactory implements ProjectFactory<WsdlProjectPro>
{
	public static final String WSDL_TYPE = "wsdl";

	@Override
	public WsdlProjectPro createNew()
	{
		return new WsdlProjectPro();
	}

	@Override
	public WsdlProjectPro createNew( String path )
	{
		return new WsdlProjectPro( path );
	}

	@Override
	public WsdlProjectPro createNew( String path, String tempFolderPath )
	{
		return new WsdlProjectPro( path, tempFolderPath );
	}

	/**
	 * The Workspace argument is cast to WorkspaceImpl, so passing any other Workspace
	 * implementation throws ClassCastException; the same holds for the overloads below that take a
	 * Workspace.
	 */
	@Override
	public WsdlProjectPro createNew( Workspace workspace )
	{
		return new WsdlProjectPro( ( WorkspaceImpl )workspace );
	}

	@Override
	public WsdlProjectPro createNew( String name, Workspace workspace )
	{
		return new WsdlProjectPro( name, ( WorkspaceImpl )workspace );
	}

	/**
	 * Adds the open flag, which is handed unchanged to the project constructor.
	 */
	public WsdlProjectPro createNew( String name, Workspace workspace, boolean open )
	{
		return new WsdlProjectPro( name, ( WorkspaceImpl )workspace, open );
	}

	@Override
	public WsdlProjectPro createNew( String projectName, Workspace workspace, boolean open, String projectRoot,
			String tempProjectRoot )
	{
		return new WsdlProjectPro( projectName, ( WorkspaceImpl )workspace, open, projectRoot, tempProjectRoot );
	}

	/**
	 * Builds a project from an already opened project-file stream; this overload takes a
	 * WorkspaceImpl directly, so no cast is needed.
	 */
	@Override
	public WsdlProjectPro createNew( InputStream projectFileInputStream, WorkspaceImpl workspace )
	{
		return new WsdlProjectPro( projectFileInputStream, workspace );
	}
}
