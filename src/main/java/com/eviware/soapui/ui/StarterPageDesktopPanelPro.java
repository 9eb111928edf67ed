/*
 * Starter page panel whose embedded browser can call three Java handlers registered by name. The
 * first starts the data-driven or REST discovery project actions, the second opens the new project
 * wizard, and the third imports bundled sample projects from the user's SoapUI-Tutorials folder.
 * Each handler passes the UI work to the Swing event thread with invokeLater, so a call from the
 * page returns before the action runs. Sample imports check the file name and confirm that the
 * file exists before the import is scheduled.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.NewProjectWizardAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.CreateDataDrivenTestProjectAction;
import com.eviware.soapui.impl.wsdl.actions.project.CreateRestDiscoveryProjectAction;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class StarterPageDesktopPanelPro extends URLDesktopPanelPro
{
	/**
	 * The path is built from user.home, for example /home/user/SoapUI-Tutorials/, and its trailing
	 * separator lets file names be appended directly.
	 */
	private static final String tutorialsDir = System.getProperty( "user.home" ) + File.separator + "SoapUI-Tutorials" + File.separator;
	private static final String popularApisDir = tutorialsDir + "popular-apis" + File.separator;

	public StarterPageDesktopPanelPro( String url, String name, String description )
	{
		super(url, name, description);
		
		getBrowser().addJavaScriptEventHandler("templateProjectCreator", new TemplateProjectCreator());
		getBrowser().addJavaScriptEventHandler("newProjectCreator", new NewProjectCreator());
		getBrowser().addJavaScriptEventHandler("sampleProjectImporter", new SampleProjectImporter());
	}
	
	public static class TemplateProjectCreator
	{
		public void createDataDrivenTestProject()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				
				@Override
				public void run()
				{
					new CreateDataDrivenTestProjectAction().perform((WorkspaceImpl) SoapUI.getWorkspace(), null );
				}
			});
				
		}
		
		public void createRestDiscoveryProject()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					new CreateRestDiscoveryProjectAction().perform((WorkspaceImpl) SoapUI.getWorkspace(), null );
				}
			});
		}
	}
	
	public static class NewProjectCreator
	{
		public void createNewGenericProject()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					new NewProjectWizardAction().perform((WorkspaceImpl) SoapUI.getWorkspace(), null);
				}
			});
		}
	}
	
	public static class SampleProjectImporter
	{
		public boolean importSoapSampleProject()
		{
			return importSampleProjectFile(tutorialsDir, "Sample-SOAP-Project-soapui-project.xml");
		}
		
		public boolean importRestSampleProject()
		{
			return importSampleProjectFile(tutorialsDir, "Sample-REST-Project-soapui-project.xml");
		}
		
		public boolean importAuthenticationSampleProject()
		{
			return importSampleProjectFile(tutorialsDir, "Sample-Authentication-Project-soapui-project.xml");
		}
		
		public boolean importAmazonSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "Amazon-soapui-project.xml");
		}
		
		public boolean importFacebookSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "Facebook-soapui-project.xml");
		}
		
		public boolean importFlickrSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "Flickr-soapui-project.xml");
		}
		
		public boolean importGoogleMapsSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "Google-Maps-soapui-project.xml");
		}
		
		public boolean importTwitterSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "Twitter-soapui-project.xml");
		}
		
		public boolean importYouTubeSampleProject()
		{
			return importSampleProjectFile(popularApisDir, "YouTube-soapui-project.xml");
		}
		
		private boolean importSampleProjectFile( final String dir, final String fileName)
		{
			// will never happen with static filenames, just for extra safety
			if (nameContainsUnsafeCharacters(fileName))
				return false;
			
			// The path is plain concatenation, so dir must end with a separator, as both directory
			// constants do.
			if (!new File(dir + fileName).exists())
			{
				// The text is built by concatenation and then passed through String.format so that
				// %n becomes the platform line separator.
				String message = String.format( "Could not find the \"" + fileName + "\" sample project.%nPlease make sure the sample projects are installed." );
				UISupport.showErrorMessage( message );

				return false;
			}
			// The workspace is fetched on the calling thread and captured for the deferred import.
			final Workspace workspace = SoapUI.getWorkspace();
			SwingUtilities.invokeLater( new Runnable()
			{
				@Override
				public void run()
				{
					WsdlProject project = null;
					try
					{
						// The import runs on the event thread; a SoapUIException is logged and
						// shown in a dialog instead of propagating.
						project = ( WsdlProject ) workspace.importProject( dir + fileName );
						UISupport.showDesktopPanel(project);
						UISupport.showInfoMessage( "The sample project \"" + fileName + "\" has been imported successfully!",
								"Sample project imported" );
					}
					catch( SoapUIException e )
					{
						SoapUI.logError( e );
						UISupport.showErrorMessage( "Unexpected error while importing " + fileName );
					}

				}
			} );

			// True means only that the import was scheduled, since any import failure is reported
			// later on the event thread.
			return true;
		}
		
		public boolean nameContainsUnsafeCharacters(String name)
		{
			// only letters, numbers and dashes are allowed
			if (!Pattern.matches("[a-zA-Z0-9-]+-soapui-project.xml", name))
				return true;
			
			return false;
		}
	}
	
}
