/*
 * Supplies discovery methods that run REST discovery through the internal proxy. Each method
 * reports itself as asynchronous and passes the workspace to DiscoverRestResourcesProAction to
 * build a project from proxy discovery.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.model.workspace.Workspace;

import java.util.List;

public class SoapUIProxyDiscoveryFactory implements DiscoveryMethodFactory
{
	private class SoapUIProxyDiscoveryMethod implements DiscoveryMethod
	{
		@Override
		public boolean isSynchronous()
		{
			return false;
		}

		@Override
		public void discoverResources( Workspace target )
		{
			DiscoverRestResourcesProAction.createProjectFromDiscovery( target, RestDiscoveryMethod.PROXY );
		}

		@Override
		public List<DiscoveredRequest> discoverResourcesSynchronously( Workspace target )
		{
			// Callers must check isSynchronous first, since this method always throws.
			throw new UnsupportedOperationException( "SoapUI proxy discovery is not synchronous" );
		}

		public String getLabel()
		{
			return "SoapUI internal proxy";
		}
	}

	@Override
	public DiscoveryMethod createNewDiscoveryMethod()
	{
		// Each call returns a new instance; the inner class holds no fields of its own.
		return new SoapUIProxyDiscoveryMethod();
	}
}
