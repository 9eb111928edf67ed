package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;

/**
 * Told when the discovery method (proxy or internal browser) changes.
 */
public interface RestDiscoveryMethodChangeListener
{
	void onMethodChange( RestDiscoveryMethod newMethod );
}
