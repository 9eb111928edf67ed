package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import javax.swing.JComponent;

/**
 * Builds the inspector that shows details (such as attachments) of a discovered request.
 */
public interface DiscoveryInspectorFactory {

    JComponent createInspector(DiscoveredRequest request);
}
