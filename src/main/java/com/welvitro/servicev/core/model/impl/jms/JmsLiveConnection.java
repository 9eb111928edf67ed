/*
 * Holds the session and the optional producer and consumer created from a Hermes-backed
 * JMSConnectionHolder for one endpoint. Closing is delegated entirely to the holder.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSConnectionHolder;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Hermes-based connection.
 */
@Immutable
public class JmsLiveConnection implements JmsConnection {
	@Nullable
	private final MessageConsumer consumer;
	@Nullable
	private final MessageProducer producer;

	private final Session session;

	private final JMSEndpoint endpoint;

	private final JMSConnectionHolder connectionHolder;

	public JmsLiveConnection(
			@Nullable MessageProducer producer,
			@Nullable MessageConsumer consumer,
			JMSConnectionHolder connectionHolder,
			JMSEndpoint endpoint,
			Session session
	) {
		// Throws IllegalArgumentException when both producer and consumer are null, so each
		// instance has at least one.
		Preconditions.checkArgument(atLeastOneNonNull(producer, consumer));
		this.producer = producer;
		this.consumer = consumer;
		this.session = session;
		this.connectionHolder = connectionHolder;
		this.endpoint = endpoint;

	}

	private static boolean atLeastOneNonNull(Object producer, Object consumer) {
		if (producer == null && consumer == null) { return false; }
		return true;
	}

	@Override
	public Session getSession() {
		return session;
	}

	/**
	 * Exposes the endpoint whose send and receive settings built this connection.
	 */
	public JMSEndpoint getEndpoint() {
		return endpoint;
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
		// Only closeAll on the holder is called; producer, consumer and session are not closed
		// here one by one.
		this.connectionHolder.closeAll();
	}
}
