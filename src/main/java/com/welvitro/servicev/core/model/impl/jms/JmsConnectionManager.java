/*
 * Builds JmsConnection objects for one mock service and records every one it returns, so a single
 * release call closes them all. createJmsConnection follows a manual configuration: JNDI context,
 * then connection factory, connection, session and optional consumer and producer. Each of those
 * steps can be replaced by a producer callback taken from the mock service. createConnection
 * instead goes through Hermes and a JMSConnectionHolder for a JMSEndpoint. Factory hands out a
 * single cached manager per mock service.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSConnectionHolder;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.HermesUtils;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.support.StringUtils;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;
import com.welvitro.servicev.core.model.impl.JmsMockService;

import hermes.Hermes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and tracks JMS connections for a mock service, either from a manual JNDI configuration
 * or through Hermes.
 */
public class JmsConnectionManager implements Releasable {

	/**
	 * Supplies the project used for property expansion and the optional producer callbacks
	 * consulted at each creation step.
	 */
	private JmsMockService mockService;

	/*
		Creates one connection manager per mock service and caches it so it can be reused.
	 */
	public static class Factory {
		/**
		 * Lazily created singleton, guarded by the synchronized getInstance.
		 */
		private static Factory instance;

		/**
		 * Keys are compared with JmsMockService equals and hashCode. No eviction is configured, so
		 * a manager lives as long as the factory.
		 */
		LoadingCache<JmsMockService, JmsConnectionManager> cache = CacheBuilder.newBuilder()
				.concurrencyLevel(2)
				.build(new CacheLoader<JmsMockService, JmsConnectionManager>() {
					@Override
					public JmsConnectionManager load(JmsMockService service) throws Exception {
						return new JmsConnectionManager(service);
					}
				});

		public static synchronized Factory getInstance() {
			if (instance == null) {
				instance = new Factory();
			}
			return instance;
		}

		public JmsConnectionManager getJmsConnectionManager(JmsMockService service) {
			// Creates the manager on the first request for a service. Loader exceptions surface
			// unchecked.
			return cache.getUnchecked(service);
		}
	}

	private final Logger log = LoggerFactory.getLogger(JmsVirtEngine.class);

	/**
	 * Holds every connection this manager has returned, of either kind. Entries are removed only
	 * by release.
	 */
	private final List<JmsConnection> connections = new ArrayList<>();

	private JmsConnectionManager(JmsMockService mockService) {
		this.mockService = mockService;
	}

	/**
	 * Create a new connection from configuration.
	 *
	 * @param configuration required connection configuration
	 * @param additionalJndiSettings additional JNDI properties
	 * @param expectSeparateConsumer set to true to create a consumer for the receive destination
	 * @return the started connection
	 */
	JmsConnection createJmsConnection(JmsConnectionConfiguration configuration, Properties additionalJndiSettings, boolean expectSeparateConsumer) throws NamingException, JMSException {
		log.info("Creating JmsConnection using manual configuration {}, additional properties: {}", configuration, additionalJndiSettings);
		// Order matters: the context is needed to look up the factory, and the factory is needed
		// to create the connection. Failures here propagate before any connection exists.
		Context context = getJndiContext(configuration, additionalJndiSettings);
		log.debug("JNDI context created");
		ConnectionFactory connectionFactory = getConnectionFactory(configuration, context);
		log.debug("Connection Factory found");
		Connection inner = createInnerConnection(connectionFactory, configuration);
		log.debug("Connection created");

		BareJmsConnection bareJmsConnection;
		// Once the inner connection exists, any later failure closes it before rethrowing. A close
		// error is attached as suppressed so the original cause is kept.
		try {
			Session session = createJmsSession(inner, configuration);
			log.debug("Session created");

			MessageConsumer consumer = null;
			// A consumer is built only on request, from the expanded receive JNDI name.
			if (expectSeparateConsumer) {
				String receiveJndiName = expand(configuration.getReceiveDestinationJndiName());
				log.debug("Expanded Receive destination JNDI name: {}", receiveJndiName);
				consumer = session.createConsumer(getDestination(context, session, receiveJndiName));
				log.debug("Consumer created");
			}
			String sendJndiName = expand(configuration.getSendDestinationJndiName());
			log.debug("Expanded Send destination JNDI name: {}", sendJndiName);
			MessageProducer producer;
			// A null or empty send name leaves the producer null, giving a receive-only
			// connection.
			if (StringUtils.isNullOrEmpty(sendJndiName)) {
				producer = null;
			} else {
				producer = session.createProducer(getDestination(context, session, sendJndiName));
				log.debug("Producer created");
			}
			bareJmsConnection = new BareJmsConnection(inner, session, consumer, producer);
		} catch (Exception e) {
			try {
				inner.close();
			} catch (JMSException closeException) {
				e.addSuppressed(closeException);
			}
			throw e;
		}
		// The connection is registered before start, so if start throws it is still closed by a
		// later release. Delivery to the consumer begins only with start.
		connections.add(bareJmsConnection);
		inner.start();
		log.info("Connection started - returning JmsConnection object");
		return bareJmsConnection;
	}

	private Session createJmsSession(Connection inner, JmsConnectionConfiguration configuration) throws JMSException {
		if (mockService.getSessionProducer() != null) {
			// The callback receives the array of connection and configuration. Without it, the
			// session is non-transacted with DUPS_OK_ACKNOWLEDGE, which acknowledges lazily and
			// permits duplicate redelivery.
			return (Session) mockService.getSessionProducer().call(new Object[]{inner, configuration});
		}
		return inner.createSession(false, Session.DUPS_OK_ACKNOWLEDGE);
	}

	private Connection createInnerConnection(ConnectionFactory connectionFactory, JmsConnectionConfiguration configuration) throws JMSException {
		if (mockService.getConnectionProducer() != null) {
			return (Connection) mockService.getConnectionProducer().call(new Object[]{connectionFactory, configuration});
		}
		// Credentials are passed only when the configuration reports that it has them. Otherwise
		// the connection is anonymous.
		if (configuration.hasCredentials()) {
			log.debug("Connecting with user name '{}'", configuration.getUserName());
			return connectionFactory.createConnection(configuration.getUserName(), configuration.getPassword());
		} else {
			log.debug("Connecting anonymously");
			return connectionFactory.createConnection();
		}
	}

	/**
	 * The callback receives context, JNDI name and session, in that order. Without it, the name is
	 * looked up in the context.
	 */
	private Destination getDestination(Context context, Session session, String jndiName) throws NamingException {
		if (mockService.getDestinationProducer() == null) {
			return (Destination) context.lookup(jndiName);
		}
		return (Destination) mockService.getDestinationProducer().call(new Object[]{context, jndiName, session});
	}

	/**
	 * Extra properties are added after the two standard keys, so they override them. For example,
	 * an extra java.naming.provider.url entry replaces the expanded provider URL.
	 */
	private Context getJndiContext(JmsConnectionConfiguration configuration, Properties extraProperties) throws NamingException {
		if (mockService.getContextProducer() == null) {
			Properties jndiEnvironment = new Properties();
			jndiEnvironment.setProperty(Context.INITIAL_CONTEXT_FACTORY, expand(configuration.getInitialContextFactoryClass()));
			jndiEnvironment.setProperty(Context.PROVIDER_URL, expand(configuration.getProviderUrl()));
			jndiEnvironment.putAll(extraProperties);
			return new InitialContext(jndiEnvironment);
		}
		return (Context) mockService.getContextProducer().call(new Object[]{configuration, extraProperties});
	}

	private ConnectionFactory getConnectionFactory(JmsConnectionConfiguration configuration, Context context) throws NamingException  {
		if (mockService.getConnectionFactoryProducer() == null) {
			return (ConnectionFactory) context.lookup(expand(configuration.getConnectionFactoryJndiName()));
		}
		// This callback receives only the context, not the configuration.
		return (ConnectionFactory) mockService.getConnectionFactoryProducer().call(context);
	}

	private String expand(String source) {
		// Resolves property expansions in the string against the mock service's project.
		return PropertyExpander.expandProperties(mockService.getProject(), source);
	}

	/**
	 * Returns null for a null endpoint, when Hermes lookup fails, or when any later step throws.
	 * In the last case the error is logged and the holder closes everything it opened.
	 */
	JmsConnection createConnection(JMSEndpoint jmsEndpoint) {
		if (jmsEndpoint == null) { return null; }
		JMSConnectionHolder jmsConnectionHolder = null;
		try {
			jmsConnectionHolder = getJmsConnectionHolderFor(jmsEndpoint);
			if (jmsConnectionHolder == null) { return null; }
			jmsConnectionHolder.createConnection();
			Session session = jmsConnectionHolder.getSession();
			String receive = jmsEndpoint.getReceive();
			MessageConsumer consumer = null;
			// A destination name of "-" means no consumer. The receive type chooses between topic
			// and queue. If both names are "-", the JmsLiveConnection constructor throws, which
			// leads to the catch below and a null result.
			if (!Objects.equals(receive, "-")) {
				consumer = session.createConsumer((jmsEndpoint.getReceiveType() == JMSEndpoint.DestinationType.TOPIC ? jmsConnectionHolder.getTopic(receive) : jmsConnectionHolder.getQueue(receive)));
			}
			String send = jmsEndpoint.getSend();
			MessageProducer producer = null;
			if (!Objects.equals(send, "-")) {
				producer = session.createProducer((jmsEndpoint.getSendType() == JMSEndpoint.DestinationType.TOPIC ? jmsConnectionHolder.getTopic(send) : jmsConnectionHolder.getQueue(send)));
			}
			JmsLiveConnection jmsLiveConnection = new JmsLiveConnection(producer, consumer, jmsConnectionHolder, jmsEndpoint, session);
			connections.add(jmsLiveConnection);
			return jmsLiveConnection;
		} catch (Exception e) {
			log.error("Unable to create connection", e);
			if (jmsConnectionHolder != null) {
				jmsConnectionHolder.closeAll();
			}
		}
		return null;
	}

	/**
	 * A NamingException from Hermes lookup is logged and becomes null, which createConnection
	 * treats as no connection.
	 */
	private JMSConnectionHolder getJmsConnectionHolderFor(JMSEndpoint jmsEndpoint) {
		try {
			Hermes hermes = HermesUtils.getHermes(mockService.getProject(), jmsEndpoint.getSessionName());
			return new JMSConnectionHolder(jmsEndpoint, hermes, false, null);
		} catch (NamingException e) {
			log.error("Unable to create connection", e);
			return null;
		}
	}

	@Override
	public void release() {
		// Releases each connection, then empties the list, so a second call does nothing.
		for (JmsConnection c : connections) {
			c.release();
		}
		connections.clear();
	}

	public List<JmsConnection> getConnections() {
		// Returns a snapshot; connections added or released later do not change it.
		return ImmutableList.copyOf(this.connections);
	}
}
