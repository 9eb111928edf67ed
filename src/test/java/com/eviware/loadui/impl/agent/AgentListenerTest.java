/*
 * Drives the agent's controller over a fake connection: a server endpoint stub captures the
 * connection listener, a fake message endpoint queues what the agent sends, and the test sends
 * maps as a controller would and checks each reply. One connection carries, in order, a time
 * check, a project hash check, a project limit, the fetch of a changed project file and the
 * disconnect.
 */
package com.eviware.loadui.impl.agent;

import com.eviware.loadui.api.messaging.ConnectionListener;
import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.MessageListener;
import com.eviware.loadui.api.messaging.ServerEndpoint;
import com.eviware.loadui.api.model.AgentItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class AgentListenerTest
{
	/** A controller's connection as the agent sees it: what the agent sends is queued. */
	static class Connection implements MessageEndpoint
	{
		/**
		 * Messages the agent sends, in order; receive waits up to 5 seconds for the next one and
		 * returns null on timeout, so a missing reply fails an assertion instead of hanging the
		 * test.
		 */
		final BlockingQueue<Object> sent = new LinkedBlockingQueue<>();
		/**
		 * Set when the agent subscribes on connect and cleared when it unsubscribes; the test
		 * checks both.
		 */
		MessageListener listener;

		public void sendMessage(String channel, Object data) { sent.add(data); }
		public void addMessageListener(String channel, MessageListener l) { listener = l; }
		public void removeMessageListener(MessageListener l) { listener = null; }
		public void addConnectionListener(ConnectionListener l) { }
		public void removeConnectionListener(ConnectionListener l) { }
		public void close() { }

		Object receive() throws InterruptedException { return sent.poll(5, TimeUnit.SECONDS); }

		/**
		 * Hands a message to the agent as if the controller sent it on the agent channel; fails
		 * with a NullPointerException if the agent has not subscribed.
		 */
		void send(Map<String, String> message) { listener.handleMessage(AgentItem.AGENT_CHANNEL, this, message); }
	}

	/**
	 * Gzips the text and Base64-encodes the bytes, the form in which the file content is sent to
	 * the agent below.
	 */
	private static String gzipBase64(String text) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the gzip stream before reading the bytes writes its trailer; without it the data
		// would be incomplete.
		try (GZIPOutputStream out = new GZIPOutputStream(bytes))
		{
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	@Test
	void agentAnswersControllerMessages(@TempDir Path dir) throws Exception
	{
		// The one-slot array lets the anonymous endpoint hand the captured listener out to the
		// test.
		ConnectionListener[] server = new ConnectionListener[1];
		ControllerImpl controller = new ControllerImpl(new ServerEndpoint()
		{
			public void setReconnectionTimeout(long timeout) { }
			public void addConnectionListener(ConnectionListener l) { server[0] = l; }
			public void removeConnectionListener(ConnectionListener l) { }
		});
		Connection connection = new Connection();
		// Simulates a controller connecting; the agent is expected to register its message
		// listener in response.
		server[0].handleConnectionChange(connection, true);
		assertNotNull(connection.listener);

		// A start time check is echoed with the agent's clock.
		connection.send(Map.of("timeCheck", "0", "startTimeCheck", "1"));
		Map<?, ?> echo = (Map<?, ?>) connection.receive();
		assertEquals("1", echo.get("startTimeCheck"));
		// Only a positive agent clock is checked, since its exact time cannot be known.
		assertTrue(Long.parseLong((String) echo.get("timeCheck")) > 0);

		// An unknown project asks the controller for the project.
		connection.send(Map.of("wsdlProjectHashCheck", "unknown-hash"));
		// The hash matches no project the agent holds, so the agent asks for the project.
		assertEquals(Map.of("wsdlProjectNeedsUpdate", "true"), connection.receive());

		connection.send(Map.of("projectId", "p1", "targetsLimit", "7"));
		// The limit sent as the string "7" becomes the project item's Samples limit.
		assertEquals(7, controller.getProjectItem(connection, "p1", false).getLimit("Samples"));

		// A project file whose checksum differs is fetched, written and reported complete.
		Path copy = dir.resolve("data.csv");
		// The first path is the name the controller uses for the file, the second the local copy
		// the agent writes.
		AgentProjectDepends depends = new AgentProjectDepends("C:/data/data.csv", copy.toString());
		depends.setNeedRefreshFile(true);
		controller.registerProjectDependency("p1", List.of(depends));
		// A checksum that does not match the local copy makes the agent ask for the file content.
		connection.send(Map.of("projectId", "p1", "fileName", "C:/data/data.csv", "fileChecksum", "1"));
		assertEquals(Map.of("getFileContent", "C:/data/data.csv", "projectId", "p1"), connection.receive());
		connection.send(Map.of("projectId", "p1", "fileName", "C:/data/data.csv", "fileContent", gzipBase64("a,b\n1,2\n")));
		assertEquals(Map.of("projectId", "p1", "setDependsRefreshed", "true"), connection.receive());
		assertEquals("a,b\n1,2\n", Files.readString(copy));
		// Once the content is written the dependency no longer needs a refresh.
		assertFalse(depends.getNeedRefreshFile());

		// Disconnecting makes the agent remove its listener from the connection.
		server[0].handleConnectionChange(connection, false);
		assertNull(connection.listener);
	}
}
