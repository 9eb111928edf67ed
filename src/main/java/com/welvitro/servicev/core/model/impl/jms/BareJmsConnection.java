/*
 * Wraps an already-created JMS connection and session, plus an optional consumer and producer,
 * behind JmsConnection. Release tears all of them down.
 */
package com.welvitro.servicev.core.model.impl.jms;

import javax.annotation.Nullable;
import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple implementation of {@link JmsConnection}.
 */
public class BareJmsConnection implements JmsConnection {
	private static final Logger log = LoggerFactory.getLogger(BareJmsConnection.class);

	private final Session session;
	private final Connection connection;

	private final MessageConsumer consumer;

	private final MessageProducer producer;

	/**
	 * Consumer and producer may be null, and release skips them. Connection and session must be
	 * non-null because release closes them unconditionally.
	 */
	BareJmsConnection(Connection connection, Session session, @Nullable MessageConsumer consumer, @Nullable MessageProducer producer) {
		this.connection = connection;
		this.consumer = consumer;
		this.session = session;
		this.producer = producer;
	}

	@Override
	public Session getSession() {
		return this.session;
	}

	@Override
	public MessageConsumer getConsumer() {
		return this.consumer;
	}

	@Override
	public MessageProducer getProducer() {
		return this.producer;
	}

	@Override
	public void release() {
		// Closes children before parents: consumer, producer, session, then connection. Each close
		// has its own try, so a failure in one is only logged and the remaining resources still
		// get closed.
		try {
			if (consumer != null) { consumer.close(); }
		} catch (Exception e) {
			log.warn("Error closing consumer", e);
		}
		try {
			if (producer != null) { producer.close(); }
		} catch (Exception e) {
			log.warn("Error closing producer", e);
		}
		try {
			session.close();
		} catch (Exception e) {
			log.warn("Error closing JMS session", e);
		}
		try {
			connection.close();
		} catch (Exception e) {
			log.warn("Error closing JMS session", e);
		}
	}
}
