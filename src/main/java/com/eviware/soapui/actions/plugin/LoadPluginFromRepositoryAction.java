/*
 * Asks for a plugin jar URL and wraps it as an AvailablePlugin named after the URL's last path
 * part. It then hands that plugin, with this action, to LoadPluginFromRepositoryAction$1, run in a
 * progress dialog.
 */
package com.eviware.soapui.actions.plugin;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.PluginId;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.plugins.Version;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XProgressDialog;

/**
 * Downloads a plugin jar from a URL the user enters and installs it.
 */
class LoadPluginFromRepositoryAction extends AbstractAction
{
	static final Logger log = Logger.getLogger( LoadPluginFromRepositoryAction.class );
	final PluginManagerAction.PluginsTableModel pluginsModel;

	LoadPluginFromRepositoryAction( PluginManagerAction.PluginsTableModel pluginsModel )
	{
		super( "Load plugin from URL..." );
		this.pluginsModel = pluginsModel;
	}

	public void actionPerformed( ActionEvent e )
	{
		String url = UISupport.prompt( "URL of the plugin jar", "Load Plugin", "" );
		// Cancel (null) or a blank entry ends the action silently.
		if( url == null || url.trim().length() == 0 )
			return;
		try
		{
			// A malformed URL throws here and is shown by the catch below.
			URL pluginUrl = new URL( url.trim() );
			// No group and a fixed version of 0.0.0; only the File's name is used, so a path
			// /repo/my-plugin.jar gives my-plugin.jar.
			AvailablePlugin plugin = new AvailablePlugin( new PluginInfo( new PluginId( null, createPluginFileFromURL(
					pluginUrl ).getName() ), Version.fromString( "0.0.0" ), null ), pluginUrl );
			XProgressDialog dialog = UISupport.getDialogs().createProgressDialog( "Installing plugin", 0,
					"Downloading...", false );
			dialog.run( new LoadPluginFromRepositoryAction$1( this, plugin ) );
		}
		catch( Exception ex )
		{
			UISupport.showErrorMessage( ex );
		}
	}

	/**
	 * A temporary file named like the last part of the URL's path.
	 */
	File createPluginFileFromURL( URL url ) throws IOException
	{
		String name = new File( url.getPath() ).getName();
		// An empty path, as in a bare host URL, falls back to plugin.jar.
		if( name.length() == 0 )
			name = "plugin.jar";
		File dir = new File( System.getProperty( "java.io.tmpdir" ), "soapui-plugins" );
		// Only the folder is made here; the file itself is not created.
		dir.mkdirs();
		return new File( dir, name );
	}
}
