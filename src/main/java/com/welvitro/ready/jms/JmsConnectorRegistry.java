/*
 * An eagerly built singleton that holds the list of known JMS vendors. The private constructor
 * fills the list once, with a single ActiveMQ entry.
 */
package com.welvitro.ready.jms;

import java.util.ArrayList;
import java.util.List;

/**
 * The JMS vendors known to the program.
 */
public class JmsConnectorRegistry {

    private static final JmsConnectorRegistry INSTANCE = new JmsConnectorRegistry();

    private final List<JmsConnector> connectors = new ArrayList<>();

    private JmsConnectorRegistry() {
        connectors.add(new JmsConnector("Apache ActiveMQ", "org.apache.activemq.jndi.ActiveMQInitialContextFactory",
                "tcp://localhost:61616", "ConnectionFactory", "dynamicQueues/<queue name>"));
    }

    public static JmsConnectorRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized List<JmsConnector> getAllConnectors() {
        // Returns a fresh copy, so callers may change their list without affecting the registry's
        // own.
        return new ArrayList<>(connectors);
    }
}
