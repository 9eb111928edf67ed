/*
 * Command-line entry point that builds a mock WAR on the Pro core. A -c option sets scriptLibrary.
 * runRunner loads the project, saves a non-composite copy with the shadow password setting cleared
 * to the temp folder, and builds the archive from that copy with MockAsWarPro.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.settings.ProjectSettings;
import com.eviware.soapui.support.StringUtils;

import java.io.File;

import org.apache.commons.cli.CommandLine;

public class SoapUIProMockAsWarGenerator extends SoapUIMockAsWarGenerator
{
   private String scriptLibrary;
   
	public SoapUIProMockAsWarGenerator()
	{
		super(SoapUIPro.SOAPUI_PRO_TITLE + " MockAsWar Generator");
	}
	
	public static void main(String[] args)
	{
		SoapUIProMockAsWarGenerator jarCreator = new SoapUIProMockAsWarGenerator();
		System.exit(jarCreator.runFromCommandLine(args));
	}
	
	protected SoapUICore createSoapUICore()
	{
		return new SoapUIPro.SoapUIProCore(true, getSettingsFile());
	}
	
	@Override
	protected SoapUIOptions initCommandLineOptions()
	{
		SoapUIOptions options = super.initCommandLineOptions();
		options.addOption( "c", true, "Specify path to script library to be included" );
		return options;
	}
	
	/**
	 * handles the c option
	 */
	@Override
	protected boolean processCommandLine( CommandLine commandLine )
	{
		// The option is read before the inherited processing runs, so scriptLibrary is already set
		// when that processing starts.
		if( commandLine.hasOption('c') )
		{
			setScriptLibrary(commandLine.getOptionValue('c'));
		}
		
		return super.processCommandLine( commandLine );
	}
	
	protected boolean runRunner()
	{
		// get project and write it as a non-composite project to the temp folder, thats going to be sent to the mockaswar 
		WsdlProjectPro project = ( WsdlProjectPro) ProjectFactoryRegistry.getProjectFactory( "wsdl" ).createNew(
				getProjectFile(), getProjectPassword() );
		// This is overwritten once the temporary copy is saved, so the WAR is built from the copy
		// and not from the original file.
		String projectFile = getProjectFile();
		
		project.setComposite(false);
		project.getSettings().setString(ProjectSettings.SHADOW_PASSWORD, null);
		File tmpDir = new File( System.getProperty("java.io.tmpdir") );
		// For a project named Weather, the copy is written to the temp folder as
		// Weather-project.xml.
		File tmpProjectFile = new File( tmpDir, project.getName() + "-project.xml");
		
		project.beforeSave();
		if (project.saveIn(tmpProjectFile) != SaveStatus.SUCCESS) {
			log.error( "Failed to save project [" + project.getName() + "] to [" + tmpProjectFile + "]" );
			return false;
		}
		projectFile = tmpProjectFile.getAbsolutePath();
		
		// now create the warfile 
		
		String endPoint = StringUtils.hasContent(getLocalEndpoint()) ? getLocalEndpoint() : project.getName();

		log.info( "Creating WAR file with endpoint [" + endPoint + "]" );	
		// Scripts are included exactly when scriptLibrary has content; isIncludeActions and
		// isIncludeListeners fill the includeEmpty and includeAll parameters.
		MockAsWarPro worker = new MockAsWarPro(projectFile,
				getSettingsFile(), getOutputFolder(), getWarFile(),
				isIncludeLibraries(),isIncludeActions(), isIncludeListeners(), endPoint, StringUtils.hasContent( scriptLibrary), scriptLibrary, isEnableWebUI(), project);
		
		worker.createMockAsWarArchive();

		// Only a failed save returns false.
		return true;
	}
	
	public void setScriptLibrary( String scriptLibrary )
	{
	   this.scriptLibrary = scriptLibrary;
   }

	public String getScriptLibrary()
	{
		return scriptLibrary;
	}
   
}
