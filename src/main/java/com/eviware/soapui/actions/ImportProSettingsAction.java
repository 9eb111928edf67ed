/*
 * Action that copies settings from another installation's folder into this one. A form dialog,
 * built once and kept in a field, asks for the folder and which parts to import. Preferences come
 * from bin/soapui-settings.xml, and libraries, scripts, actions and listeners are copied from bin
 * subfolders into matching folders under the home folder. importFiles does each copy, and its
 * count decides whether libraries or extensions are reloaded. importOnStartup pre-fills the dialog
 * and then runs the same flow.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ImportProSettingsAction extends AbstractAction
{
	private XFormDialog dialog;

	public ImportProSettingsAction()
	{
		super( "Import Preferences" );
		putValue( Action.SHORT_DESCRIPTION, "Imports SoapUI Settings from another settings-file" );
	}

	public void importOnStartup( String folderName )
	{
		// Library and script imports are pre-ticked only when the dialog is first built here; if
		// actionPerformed built it earlier, they keep their current values.
		if( dialog == null )
		{
			dialog = ADialogBuilder.buildDialog( Form.class );
			dialog.setBooleanValue( Form.IMPORT_LIBS, true );
			dialog.setBooleanValue( Form.IMPORT_SCRIPTS, true );
		}

		dialog.setValue( Form.FOLDER, folderName );

		actionPerformed( null );
	}

	public void actionPerformed( ActionEvent arg0 )
	{
		String folderName;
		try
		{
			if( dialog == null )
				dialog = ADialogBuilder.buildDialog( Form.class );

			// The dialog is shown again after an invalid folder; one import pass ends the loop,
			// and a false result from show ends it without importing.
			while( dialog.show() )
			{
				folderName = dialog.getValue( Form.FOLDER );
				if( StringUtils.isNullOrEmpty( folderName ) || !new File( folderName ).exists() )
				{
					UISupport.showErrorMessage( "Specify existing folder to import settings from" );
					continue;
				}

				File oldFolder = new File( folderName );

				if( dialog.getBooleanValue( Form.IMPORT_PREFERENCES ) )
				{
					try
					{
						File settingsFile = new File( folderName + File.separatorChar + "bin" + File.separatorChar
								+ "soapui-settings.xml" );
						// Any failure here is only logged, and the other imports still run.
						SoapUI.importPreferences( settingsFile );
					}
					catch( Exception e )
					{
						SoapUI.logError( e );
					}
				}

				boolean overwrite = dialog.getBooleanValue( Form.OVERWRITE );
				// Targets sit under the soapui.home system property, or under the working
				// directory when it is unset.
				String homeFolder = System.getProperty( "soapui.home", "." );

				int cnt = 0;
				if( dialog.getBooleanValue( Form.IMPORT_LIBS ) )
				{
					cnt = importFiles( oldFolder, "bin" + File.separatorChar + "ext", homeFolder + File.separator + "ext",
							overwrite );
					// Reloads when any file in bin/ext was handled, including files skipped as
					// existing.
					if( cnt > 0 )
						SoapUIPro.getSoapUIProCore().reloadExternalLibraries();
				}

				if( dialog.getBooleanValue( Form.IMPORT_SCRIPTS ) )
				{
					importFiles( oldFolder, "bin" + File.separatorChar + "scripts", homeFolder + File.separator + "scripts",
							overwrite );
				}

				if( dialog.getBooleanValue( Form.IMPORT_EXTENSIONS ) )
				{
					cnt = importFiles( oldFolder, "bin" + File.separatorChar + "actions", homeFolder + File.separator
							+ "actions", overwrite );
					// Both folders add into one count, so handling any action or listener file
					// triggers the class sync and extension reload.
					cnt += importFiles( oldFolder, "bin" + File.separatorChar + "listeners", homeFolder + File.separator
							+ "listeners", overwrite );

					if( cnt > 0 )
					{
						SoapUIPro.getSoapUIGroovyClassLoader().syncExternalClasses( true );
						( ( SoapUIPro.SoapUIProCore )SoapUI.getSoapUICore() ).reloadExtensions();
					}
				}

				break;
			}
		}
		catch( Exception ex )
		{
			UISupport.showErrorMessage( ex );
		}
	}

	/**
	 * Returns how many files were handled. It gives 0 when the source is missing or not a
	 * directory, because listFiles then returns null, or when the target cannot be created. Files
	 * skipped as existing count, while files whose copy throws do not; three files with one
	 * existing and overwrite off give 3.
	 */
	private static int importFiles( File oldFolder, String sourcePath, String targetPath, boolean overwrite )
 {
		File sourceFolder = new File( oldFolder, sourcePath );
		File[] files = sourceFolder.listFiles();
		if( files == null )
			return 0;

		File target = new File( targetPath );
		if( !target.exists() && !target.mkdirs() )
			return 0;

		int cnt = 0;
		for( File file : files )
		{
			try
			{
				SoapUI.log.info( "Importing [" + file.getName() + "]" );
				int result = Tools.copyFile( file, new File( target, file.getName() ), overwrite );
				SoapUI.log.info( result == -1 ? "Skipped existing" : "Copied " + result + " bytes" );
				cnt++ ;
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}

		return cnt;
	}

	/**
	 * The field name constants double as keys for reading and setting dialog values, and the
	 * annotations describe how the dialog builds each field.
	 */
	@AForm( name = "Import Settings", description = "Imports global configurations from an existing SoapUI Pro installation", helpUrl = "http://help.example/Working-with-soapUI/main-window.html", icon = "/applications-system.png" )
	private interface Form
	{
		@AField( name = "Folder", description = "The root folder of an existing SoapUI Pro installation", type = AFieldType.FOLDER )
		public final static String FOLDER = "Folder";

		@AField( name = "Import Preferences", description = "Import global configuration options", type = AFieldType.BOOLEAN )
		public final static String IMPORT_PREFERENCES = "Import Preferences";

		@AField( name = "Import Libraries", description = "Imports external libraries in the bin/ext folder", type = AFieldType.BOOLEAN )
		public final static String IMPORT_LIBS = "Import Libraries";

		@AField( name = "Import Scripts", description = "Import global script library", type = AFieldType.BOOLEAN )
		public final static String IMPORT_SCRIPTS = "Import Scripts";

		@AField( name = "Import Extensions", description = "Import global extensions (actions/listeners)", type = AFieldType.BOOLEAN )
		public final static String IMPORT_EXTENSIONS = "Import Extensions";

		@AField( name = "Overwrite", description = "Overwrite existing files when importing", type = AFieldType.BOOLEAN )
		public final static String OVERWRITE = "Overwrite";
	}
}
