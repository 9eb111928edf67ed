package com.eviware.soapui.impl.rest.panels.discovery;

import java.util.Map;

import javax.swing.Icon;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

/**
 * A node of the tree of discovered requests: a URL part or a request.
 */
interface DiscoveryNode
{
	int countRequests();

	void addDiscoveredRequestTo( Map<DiscoveredRequest, Object> requests );

	Icon getIcon();
}
