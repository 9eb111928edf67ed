/*
 * Exposes the session, consumer and producer of a JMS connection, with release inherited from
 * Releasable to close them.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.Releasable;

import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Basic representation of a JMS Connection.
 */
public interface JmsConnection extends Releasable {

	Session getSession();

	MessageConsumer getConsumer();

	MessageProducer getProducer();
}
