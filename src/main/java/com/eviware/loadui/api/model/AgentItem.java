package com.eviware.loadui.api.model;

/**
 * A load agent as seen by the controller.
 */
public interface AgentItem
{
	String AGENT_CHANNEL = "/agent";

	String getUrl();

	boolean isReady();
}
