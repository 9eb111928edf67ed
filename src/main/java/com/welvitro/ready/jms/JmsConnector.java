/*
 * Holds one JMS vendor's preset JNDI settings as unchanging strings, together with a display
 * label. The settings are the initial context factory class, the provider URL, the connection
 * factory name and the destination name. JmsConnectorRegistry builds the instances and hands them
 * out.
 */
package com.welvitro.ready.jms;

/**
 * A JMS vendor the JMS Route dialog offers, with the JNDI values its provider expects.
 */
public class JmsConnector {

    private final String label;
    private final String initialContextClassName;
    private final String providerUrlTemplate;
    private final String connectionFactoryNameTemplate;
    private final String destinationNameTemplate;

    public JmsConnector(String label, String initialContextClassName, String providerUrlTemplate,
                        String connectionFactoryNameTemplate, String destinationNameTemplate) {
        this.label = label;
        this.initialContextClassName = initialContextClassName;
        this.providerUrlTemplate = providerUrlTemplate;
        this.connectionFactoryNameTemplate = connectionFactoryNameTemplate;
        this.destinationNameTemplate = destinationNameTemplate;
    }

    public String getLabel() {
        return label;
    }

    public String getInitialContextClassName() {
        return initialContextClassName;
    }

    public String getProviderUrlTemplate() {
        return providerUrlTemplate;
    }

    public String getConnectionFactoryNameTemplate() {
        return connectionFactoryNameTemplate;
    }

    public String getDestinationNameTemplate() {
        return destinationNameTemplate;
    }
}
