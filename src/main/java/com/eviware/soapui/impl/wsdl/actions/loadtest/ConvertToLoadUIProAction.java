/*
 * Replaces the parent action's export step: IntegrationUtilsPro receives the load test and the
 * target project file path, project name and scene name. An IOException is reported to the user as
 * a message and is not passed on.
 */
package com.eviware.soapui.impl.wsdl.actions.loadtest;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.integration.loadui.IntegrationUtilsPro;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;

public class ConvertToLoadUIProAction extends ConvertToLoadUIAction
{

	@Override
	protected void exportToLoadUI(WsdlLoadTest loadTest, String targetProjectFilePath, String projectName, String sceneName)
   {
		try
		{
			IntegrationUtilsPro.exportLoadTestToLoadUI( loadTest, targetProjectFilePath, projectName, sceneName );
		}
		catch( IOException ex )
		{
			UISupport.showInfoMessage( "Error while opening selected loadUI project" );
		}

   }
}
