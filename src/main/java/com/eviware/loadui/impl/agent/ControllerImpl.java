/*
 * The constructor registers the instance with the server endpoint, so handleConnectionChange
 * drives it: a connect subscribes the shared AgentListener to the agent channel, and a disconnect
 * stops that endpoint's scene agents and drops its project items. Scene agents and project items
 * are kept per endpoint, while project dependencies are kept per project id for all controllers.
 * SceneAgent calls back into getTestRunner and removeSceneAgent when it stops.
 */
package com.eviware.loadui.impl.agent;

import com.eviware.loadui.api.messaging.ConnectionListener;
import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.ServerEndpoint;
import com.eviware.loadui.api.model.AgentItem;
import com.eviware.loadui.impl.execution.AgentTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * The agent side of load testing: takes the controllers that connect to this agent's server
 * endpoint, hands their messages to an AgentListener and keeps their scene agents, the files their
 * projects need and the pool the tests run in.
 */
public class ControllerImpl implements ConnectionListener
{
	private final AgentListener listener = new AgentListener(this);
	private final AgentTestRunner testRunner = new AgentTestRunner();
	private final Map<MessageEndpoint, Map<String, SceneAgent>> sceneAgents = new ConcurrentHashMap<>();
	private final Map<String, List<AgentProjectDepends>> projectDependencies = new ConcurrentHashMap<>();
	private final Map<MessageEndpoint, Map<String, AgentProjectItem>> projects = new ConcurrentHashMap<>();
	/**
	 * Starts with one thread and an unbounded queue, so the pool never grows past its core size;
	 * setExecutorManagerMaxPoolSize therefore sets core and maximum together.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<>());

	public ControllerImpl(ServerEndpoint serverEndpoint)
	{
		serverEndpoint.addConnectionListener(this);
	}

	@Override
	public void handleConnectionChange(MessageEndpoint endpoint, boolean connected)
	{
		if (connected)
		{
			endpoint.addMessageListener(AgentItem.AGENT_CHANNEL, listener);
		}
		else
		{
			endpoint.removeMessageListener(listener);
			// The map is removed before the agents stop, so the removeSceneAgent that each stop
			// calls finds no map; the copy gives the loop a fixed set.
			Map<String, SceneAgent> agents = sceneAgents.remove(endpoint);
			if (agents != null)
			{
				for (SceneAgent agent : new ArrayList<>(agents.values()))
				{
					agent.stopAgent();
				}
			}
			projects.remove(endpoint);
		}
		// The listener is told last, after this class's own cleanup.
		listener.handleConnectionChange(endpoint, connected);
	}

	public SceneAgent getSceneAgent(MessageEndpoint endpoint, String sceneId)
	{
		Map<String, SceneAgent> agents = sceneAgents.get(endpoint);
		return agents == null || sceneId == null ? null : agents.get(sceneId);
	}

	public SceneAgent addSceneAgent(MessageEndpoint endpoint, String projectId, String projectFileName, String sceneId)
	{
		SceneAgent agent = new SceneAgent(this, endpoint, projectId, projectFileName, sceneId);
		sceneAgents.computeIfAbsent(endpoint, e -> new ConcurrentHashMap<>()).put(sceneId, agent);
		return agent;
	}

	void removeSceneAgent(SceneAgent agent)
	{
		Map<String, SceneAgent> agents = sceneAgents.get(agent.getEndpoint());
		if (agents != null)
		{
			// Removes only while the scene id still maps to this agent: if addSceneAgent replaced
			// it with a newer agent of the same scene, stopping the old one leaves the new one in
			// place.
			agents.remove(agent.getSceneId(), agent);
		}
	}

	public void registerProjectDependency(String projectId, List<AgentProjectDepends> depends)
	{
		projectDependencies.put(projectId, depends);
	}

	public List<AgentProjectDepends> getProjectDependencies(String projectId)
	{
		return projectId == null ? null : projectDependencies.get(projectId);
	}

	public AgentProjectItem getProjectItem(MessageEndpoint endpoint, String projectId, boolean create)
	{
		// The endpoint's map is made even when create is false; then a project not yet seen gives
		// null.
		Map<String, AgentProjectItem> items = projects.computeIfAbsent(endpoint, e -> new ConcurrentHashMap<>());
		return create ? items.computeIfAbsent(projectId, AgentProjectItem::new) : items.get(projectId);
	}

	public AgentTestRunner getTestRunner()
	{
		return testRunner;
	}

	/**
	 * The most threads the tests of this agent run in.
	 */
	public synchronized void setExecutorManagerMaxPoolSize(int size)
	{
		// ThreadPoolExecutor rejects a maximum below the core size, so shrinking lowers the core
		// first and growing raises the maximum first: 1 to 4 sets max 4 then core 4, and 4 to 2
		// sets core 2 then max 2; a size below 1 fails with IllegalArgumentException.
		if (size < executor.getCorePoolSize())
		{
			executor.setCorePoolSize(size);
			executor.setMaximumPoolSize(size);
		}
		else
		{
			executor.setMaximumPoolSize(size);
			executor.setCorePoolSize(size);
		}
	}

	public static void WriteFile(String fileName, String content) throws IOException
	{
		FileUtils.writeStringToFile(new File(fileName), content, StandardCharsets.UTF_8);
	}
}
