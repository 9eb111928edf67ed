package com.eviware.loadui.impl.agent;

import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.model.AgentItem;
import com.eviware.loadui.config.LoaduiSceneDocumentConfig;
import com.google.common.collect.ImmutableMap;

import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The agent's side of a scene a controller assigned to it: the scene definition, its version and
 * the test it runs.
 */
public class SceneAgent
{
	private static final Logger log = LoggerFactory.getLogger(SceneAgent.class);

	private final ControllerImpl controller;
	private final MessageEndpoint endpoint;
	private final String projectId;
	private final String projectFileName;
	private final String sceneId;
	private volatile String sceneDef;
	private volatile String version;
	private volatile String wsdlTestId;
	private volatile String wsdlProjectId;

	public SceneAgent(ControllerImpl controller, MessageEndpoint endpoint, String projectId, String projectFileName,
			String sceneId)
	{
		this.controller = controller;
		this.endpoint = endpoint;
		this.projectId = projectId;
		this.projectFileName = projectFileName;
		this.sceneId = sceneId;
	}

	public MessageEndpoint getEndpoint()
	{
		return endpoint;
	}

	public String getSceneId()
	{
		return sceneId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public String getProjectFileName()
	{
		return projectFileName;
	}

	public boolean isSceneAssigned()
	{
		return sceneDef != null;
	}

	public boolean isValidVersion(String sceneVersion)
	{
		return version != null && version.equals(sceneVersion);
	}

	/**
	 * Takes the definition (a loadui-scene document) and the version it carries.
	 */
	public void setSceneDef(String sceneDef)
	{
		try
		{
			version = String.valueOf(LoaduiSceneDocumentConfig.Factory.parse(sceneDef).getLoaduiScene().getVersion());
			this.sceneDef = sceneDef;
		}
		catch (XmlException | RuntimeException e)
		{
			log.error("Invalid scenario definition for {}.", sceneId, e);
		}
	}

	public String getSceneDef()
	{
		return sceneDef;
	}

	public void setWsdlTestId(String wsdlTestId)
	{
		this.wsdlTestId = wsdlTestId;
	}

	public String getWsdlTestId()
	{
		return wsdlTestId;
	}

	public void setWsdlProjectId(String wsdlProjectId)
	{
		this.wsdlProjectId = wsdlProjectId;
	}

	public String getWsdlProjectId()
	{
		return wsdlProjectId;
	}

	/**
	 * Tells the controller which version of the scene this agent holds.
	 */
	public void sendSceneVersion()
	{
		endpoint.sendMessage(AgentItem.AGENT_CHANNEL, ImmutableMap.of("sceneId", sceneId, "sceneVersion",
				version == null ? "" : version));
	}

	public boolean isRunning()
	{
		return controller.getTestRunner().isRunning(sceneId);
	}

	/**
	 * Ends the scene's run on this agent and removes the agent from the controller.
	 */
	public void stopAgent()
	{
		controller.getTestRunner().executionFinished(sceneId);
		controller.removeSceneAgent(this);
	}
}
