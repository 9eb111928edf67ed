/*
 * Holds the routes of a JMS virt and the script closures for its JMS objects, and starts the virt
 * by handing itself to a JmsVirtEngine. A route is made either from an endpoint string or from a
 * JNDI configuration given by hand. Both kinds are added to the service config and announced to
 * listeners the same way. release frees the connections the factory's manager holds for this
 * service.
 */
package com.welvitro.servicev.core.model.impl;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsConnectionManager;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtEngine;

import groovy.lang.Closure;

import java.util.ArrayList;
import java.util.List;

/**
 * A JMS virt: its routes (JMS mock operations) listen on JMS destinations and answer the messages.
 * Scripts may set closures that produce the JNDI context, connection factory, connection, session
 * or destinations instead of the built-in lookups.
 */
public class JmsMockService extends CustomMockService<JmsMockOperation> {

    /**
     * Each closure is null until a script sets one and is only stored here; setting a closure
     * replaces the previous one.
     */
    private Closure<?> contextProducer;
    private Closure<?> connectionFactoryProducer;
    private Closure<?> connectionProducer;
    private Closure<?> sessionProducer;
    private Closure<?> destinationProducer;

    public JmsMockService(WsdlProject project, BaseMockServiceConfig config) {
        super(project, config, "/jms_virt.png");
    }

    /**
     * A route over a Hermes session, from an endpoint string such as jms://session::-::queue_in.
     */
    public JmsMockOperation createNewMockOperation(String endpoint) {
        // The new operation config is added to the service's config; only endpoint routes get the
        // name JMS Request here.
        CustomOperationConfig config = addNewOperationConfig();
        config.setName("JMS Request");
        return added(new JmsMockOperation(config, endpoint, this));
    }

    /**
     * A route over a JNDI connection given by hand.
     */
    public JmsMockOperation createNewMockOperation(JmsConnectionConfiguration configuration) {
        return added(new JmsMockOperation(addNewOperationConfig(), configuration, this));
    }

    private JmsMockOperation added(JmsMockOperation operation) {
        // The operation joins the service before listeners are told, so a listener already finds
        // it in the service.
        addMockOperation(operation);
        fireMockOperationAdded(operation);
        return operation;
    }

    public List<JmsMockOperation> getJmsMockOperations() {
        // A new list is built on each call, in index order; changing it doesn't change the routes.
        List<JmsMockOperation> operations = new ArrayList<>();
        for (int c = 0; c < getMockOperationCount(); c++) {
            operations.add(getMockOperationAt(c));
        }
        return operations;
    }

    protected MockRunner createMockRunner() throws Exception {
        // The engine connects every route while starting; if a route can't listen, the engine
        // releases its connections and the exception goes to the caller.
        JmsVirtEngine engine = new JmsVirtEngine(this);
        engine.start();
        return engine;
    }

    public Closure<?> getContextProducer() {
        return contextProducer;
    }

    public void setContextProducer(Closure<?> contextProducer) {
        this.contextProducer = contextProducer;
    }

    public Closure<?> getConnectionFactoryProducer() {
        return connectionFactoryProducer;
    }

    public void setConnectionFactoryProducer(Closure<?> connectionFactoryProducer) {
        this.connectionFactoryProducer = connectionFactoryProducer;
    }

    public Closure<?> getConnectionProducer() {
        return connectionProducer;
    }

    public void setConnectionProducer(Closure<?> connectionProducer) {
        this.connectionProducer = connectionProducer;
    }

    public Closure<?> getSessionProducer() {
        return sessionProducer;
    }

    public void setSessionProducer(Closure<?> sessionProducer) {
        this.sessionProducer = sessionProducer;
    }

    public Closure<?> getDestinationProducer() {
        return destinationProducer;
    }

    public void setDestinationProducer(Closure<?> destinationProducer) {
        this.destinationProducer = destinationProducer;
    }

    public void release() {
        super.release();
        // This is the same factory call that JmsVirtEngine's constructor makes, done after the
        // base class has released its own resources.
        JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(this).release();
    }
}
