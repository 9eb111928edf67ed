/*
 * Action that opens the REST discovery panel for a project with a given discovery method, plus a
 * helper that first creates a fresh project to run it on.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DiscoverRestResourcesProAction extends AbstractSoapUIAction<WsdlProjectPro>
{
	public DiscoverRestResourcesProAction()
	{
		super( "Discover REST resources", "Populates the project with REST resources using recorded HTTP requests" );
	}

	public static void createProjectFromDiscovery( Workspace workspace, RestDiscoveryMethod method )
	{
		WsdlProjectPro project;
		try
		{
			// The new name is made from 'Project' and the existing project list; the workspace
			// must be a WorkspaceImpl and the new project a WsdlProjectPro, or the casts throw.
			project = ( WsdlProjectPro )( ( WorkspaceImpl )workspace ).createProject( ModelItemNamer.createName(
					"Project", workspace.getProjectList() ), null );
		}
		catch( SoapUIException e1 )
		{
			throw new RuntimeException( "Could not create project due to unexpected error", e1 );
		}

		// The license check is inside perform, so the project is still created and selected when
		// that check fails.
		new DiscoverRestResourcesProAction().perform( project, method );
		UISupport.select( project );
	}

	public void perform( WsdlProjectPro target, Object param )
	{
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			return;
		}

		// param must be a RestDiscoveryMethod or null; any other type fails the cast.
		RestDiscoveryDesktopPanel panel = new RestDiscoveryDesktopPanel( target, ( RestDiscoveryMethod )param );

		UISupport.showDesktopPanel( panel );
	}

}
