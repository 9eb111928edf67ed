/*
 * Extends the mock WAR build so it can package a script library. createWarFileSystem creates and
 * empties WEB-INF/scripts when scripts are included, and that sets scriptsDir. prepareWarFile,
 * once the inherited preparation succeeds, copies the scriptLibrary folder into scriptsDir, so
 * createWarFileSystem has to run first. copyProjectFile copies the project into soapuiDir and, if
 * the copy names a script library, copies that library to a projectScripts folder and points the
 * saved copy at it. createContent strips the WEB-INF/scripts text from the generated content when
 * scripts are excluded.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;

public class MockAsWarPro extends MockAsWar {

	/**
	 * Set only by createWarFileSystem when includeScripts is true, and null otherwise.
	 */
	private File scriptsDir;
	private boolean includeScripts;
	private String scriptLibrary;
	/**
	 * Set in copyProjectFile only when the copied project has a script library.
	 */
	private File projectScriptsDir;

	public MockAsWarPro(String projectFile, String settingsFile,
			String outputFolder, String warFile, boolean includeLibraries,
			boolean includeEmpty, boolean includeAll, String endpoint, boolean includeScripts,
			String scriptLibrary, boolean enableWebUI, WsdlProject project) 
	{
		super(projectFile, settingsFile, outputFolder, warFile, includeLibraries, includeEmpty,
				includeAll, endpoint, enableWebUI, project );
		this.includeScripts = includeScripts;
		this.scriptLibrary = scriptLibrary;
	}

	@Override
	protected boolean prepareWarFile()
	{
		if( super.prepareWarFile() )
		{
			// copy scripts lib to [war]/WEB-INF/scripts
			if( includeScripts )
			{
				File scriptLibraryFolder = new File( scriptLibrary );
				JarPackager.copyAllFromTo(scriptLibraryFolder, scriptsDir, null);
			}
			return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * copies the project to the soapui directory and checks for project scripts library
	 */
	protected void  copyProjectFile()
	{
	   	try 
	   	{
			// copy project to [warfile]/soapuidir/
			File projectFileCopy = JarPackager.copyFileToDir( projectFile, soapuiDir );
			WsdlProjectPro projectCopy = new WsdlProjectPro( projectFileCopy.getAbsolutePath());
			
			String prevScriptLibrary = projectCopy.getScriptLibrary();
			if( prevScriptLibrary != null )
			{
				projectScriptsDir = new File( soapuiDir, "projectScripts");
				// mkdirs also returns false for a folder that already exists, so the error is
				// shown only when the folder is still missing.
				if(!projectScriptsDir.mkdirs() && !projectScriptsDir.exists())
				{
					UISupport.showErrorMessage("Could not create directory " + projectScriptsDir.getAbsolutePath());
				}
				clearDir( projectScriptsDir );
				JarPackager.copyAllFromTo(new File( prevScriptLibrary ), projectScriptsDir, null);
				// The value becomes ${projectDir}\projectScripts, and the copy is saved only in
				// this branch.
				projectCopy.setScriptLibrary("${projectDir}\\" + projectScriptsDir.getName());
				
				projectCopy.save();
			}
		} 
	   	catch( IOException e ) 
	   	{
			e.printStackTrace();
		} catch( SoapUIException e ) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean createWarFileSystem()
	{
		if( super.createWarFileSystem())
		{
			if( includeScripts )
			{
				// create [war]/WEB-INF/scripts
				scriptsDir = new File(webInf, "scripts");
				if(!scriptsDir.mkdirs() && !scriptsDir.exists())
				{
					UISupport.showErrorMessage("Could not create directory " + scriptsDir.getAbsolutePath());
					return false;
				}
				clearDir( scriptsDir );
			}
			
			return true;
		}
		
		UISupport.showErrorMessage(warDir.getName() + " need to be directory!");
		return false;
	}
	

	@Override
	protected void createContent(StringBuilder builder) 
	{
		super.createContent( builder);
		if( !includeScripts )
		{
			// Removes the first occurrence; 15 is the length of "WEB-INF/scripts".
			builder.replace(builder.indexOf("WEB-INF/scripts"), builder.indexOf("WEB-INF/scripts") + 15, "");
		}
	}
}
