/*
 * Imports a project file into the workspace, taking its path from the action parameter or else
 * from a file-or-directory dialog. The imported project is then selected, and any import error is
 * shown in an error dialog.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.SoapUIExtensionClassLoader;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

import java.io.File;

public class ProImportWsdlProjectAction extends ImportWsdlProjectAction
{
	private String lastPath;

	@Override
	public void perform( WorkspaceImpl target, Object param )
	{
		File file = null;
		if( param == null )
		{
			// The dialog opens in the parent folder of the last imported file, or of the workspace
			// path on first use.
			file = UISupport.getFileDialogs().openFileOrDirectory( this, messages.get( "prompt.title" ),
					new File( lastPath == null ? target.getPath() : lastPath ).getParentFile() );
		}
		else
		{
			file = new File( param.toString() );
		}

		if( file == null )
			return;

		String fileName = file.getAbsolutePath();
		if( fileName == null )
			return;

		// Kept across invocations so the next dialog starts beside this file.
		lastPath = file.getAbsolutePath();

		// The class loader state captured here is restored in the finally block, on success, on a
		// null project and on an exception alike.
		SoapUIExtensionClassLoader.SoapUIClassLoaderState context = SoapUIExtensionClassLoader.ensure();
		try
		{
			WsdlProjectPro project = ( WsdlProjectPro )target.importProject( fileName );
			if( project != null )
			{
				UISupport.select( project );
			}
		}
		catch( Exception ex )
		{
			UISupport.showErrorMessage( ex );
		}
		finally
		{
			context.restore();
		}
	}
}
