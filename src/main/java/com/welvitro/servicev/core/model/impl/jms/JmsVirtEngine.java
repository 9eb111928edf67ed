/*
 * Runs a JMS virt. start opens a connection per route through the service's connection manager and
 * installs a message listener on it; stop releases the connections. Each message becomes a
 * JmsMockRequest and a JmsMockResult and gets a response from the route's dispatcher. It then
 * waits the route's delay, is recorded, and gets a reply sent to one of three destinations.
 * Messages arrive on the JMS provider's threads, so the run context is locked for each reply and
 * the per-response connections are locked through their map. The running flag and the last result
 * are volatile.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.delay.DelayConfiguration;
import com.eviware.soapui.ready.virt.delay.DelayConfigurationImpl;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.impl.JmsMockService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a JMS virt: each route listens on its receive destination and answers every message with
 * the response its dispatcher picks.
 */
public class JmsVirtEngine implements MockRunner {

    private static final Logger log = LoggerFactory.getLogger(JmsVirtEngine.class);

    private final JmsMockService mockService;
    private final WsdlMockRunContext context;
    private final JmsConnectionManager connectionManager;
    /**
     * Send connections for responses that name their own destination; each is made on first use
     * and cleared on stop.
     */
    private final Map<JmsMockResponse, JmsConnection> responseConnections = new HashMap<>();
    private volatile boolean running;
    private volatile JmsMockResult lastResult;

    public JmsVirtEngine(JmsMockService mockService) {
        this.mockService = mockService;
        this.context = new WsdlMockRunContext(mockService, this);
        this.connectionManager = JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(mockService);
    }

    public void start() throws Exception {
        try {
            // Routes are connected in order, and a route without a consumer fails the whole start.
            for (JmsMockOperation operation : mockService.getJmsMockOperations()) {
                JmsConnection connection = connect(operation);
                if (connection == null || connection.getConsumer() == null) {
                    throw new SvpException("Unable to listen for JMS Route [" + operation.getName() + "]");
                }
                // The listener keeps its route and connection, so by default replies go out on
                // that connection's session.
                connection.getConsumer().setMessageListener(message -> onMessage(operation, connection, message));
            }
        } catch (Exception e) {
            // Connections made for earlier routes are released through the manager before the
            // error is passed on.
            connectionManager.release();
            throw e;
        }
        // Set only once every route listens; after that, the run listeners hear of the start.
        running = true;
        for (MockRunListener listener : mockService.getMockRunListeners()) {
            listener.onMockRunnerStart(this);
        }
    }

    private JmsConnection connect(JmsMockOperation operation) throws Exception {
        // A JNDI configuration given by hand takes precedence over the endpoint string.
        if (operation.getManualJmsConfiguration() != null) {
            return connectionManager.createJmsConnection(operation.getManualJmsConfiguration(), additionalProperties(operation), true);
        }
        return connectionManager.createConnection(operation.getEndpoint());
    }

    private static Properties additionalProperties(JmsMockOperation operation) {
        // Routes without additional properties get an empty Properties.
        return operation.getAdditionalPropertiesHolder() == null ? new Properties() : operation.getAdditionalProperties();
    }

    private void onMessage(JmsMockOperation operation, JmsConnection connection, Message message) {
        long start = System.currentTimeMillis();
        try {
            JmsMockRequest request = new JmsMockRequest(message, context);
            JmsMockResult result = new JmsMockResult(request, operation);
            JmsMockResponse response = selectResponse(operation, request, result);
            // When there is no response at all, nothing is sent and no result is recorded.
            if (response == null) {
                log.warn("JMS Route [{}] has no response for the message", operation.getName());
                return;
            }
            // The delay runs before recording and sending, so it counts in the time taken.
            delay(operation);

            // recorded before the reply goes out, so whoever got the reply sees this result
            result.setMockResponse(response);
            response.setMockResult(result);
            operation.setLastMockResult(result);
            lastResult = result;

            // The context is shared by all routes, so setting its response and expanding
            // properties into the reply must not interleave with another message.
            synchronized (context) {
                context.setMockResponse(response);
                send(operation, connection, message, response);
            }
            // For example, a 200 ms delay and a 5 ms send give about 205.
            result.setTimeTaken(System.currentTimeMillis() - start);
            for (MockRunListener listener : mockService.getMockRunListeners()) {
                listener.onMockResult(result);
            }
        } catch (Exception e) {
            log.error("Error answering message on JMS Route [" + operation.getName() + "]", e);
        }
    }

    private JmsMockResponse selectResponse(JmsMockOperation operation, JmsMockRequest request, JmsMockResult result) throws Exception {
        if (operation.getDispatcher() != null) {
            GenericMockResponse selected = operation.getDispatcher().selectMockResponse(request, result);
            // A dispatcher result that is null or isn't a JmsMockResponse falls back to the
            // default or first response.
            if (selected instanceof JmsMockResponse) {
                return (JmsMockResponse) selected;
            }
        }
        return operation.getDefaultOrFirstMockResponse();
    }

    private void delay(JmsMockOperation operation) throws InterruptedException {
        CustomOperationConfig config = operation.getConfig();
        if (config.isSetDelayConfiguration()) {
            DelayConfiguration delay = new DelayConfigurationImpl<>(config.getDelayConfiguration());
            // A route that inherits the service's delay doesn't sleep in this method; when it does
            // sleep, the sleep blocks the delivery thread.
            if (!delay.isInheritDelayFromService()) {
                Thread.sleep(delay.nextDelayMillis());
            }
        }
    }

    private TextMessage createReply(Session session, Message message, JmsMockResponse response) throws JMSException {
        // The content and the header values are property-expanded against the shared run context.
        TextMessage reply = session.createTextMessage(PropertyExpander.expandProperties(context, response.getResponseContent()));
        // The reply carries the incoming correlation ID, or the incoming message ID when there is
        // none, so the requester can match it.
        reply.setJMSCorrelationID(message.getJMSCorrelationID() != null ? message.getJMSCorrelationID() : message.getJMSMessageID());
        for (Map.Entry<String, String> header : response.getResponseHeaders().entrySet()) {
            reply.setStringProperty(header.getKey(), PropertyExpander.expandProperties(context, header.getValue()));
        }
        return reply;
    }

    private void send(JmsMockOperation operation, JmsConnection connection, Message message, JmsMockResponse response) throws Exception {
        Destination replyTo = message.getJMSReplyTo();
        // The flag alone isn't enough: when the message has no JMSReplyTo, the next options are
        // tried.
        if (response.isUseIncomingReplyTo() && replyTo != null) {
            MessageProducer producer = connection.getSession().createProducer(replyTo);
            try {
                producer.send(createReply(connection.getSession(), message, response));
            } finally {
                producer.close();
            }
            return;
        }
        ManualJmsConfiguration sendConfiguration = response.getSendDestinationConfiguration();
        if (sendConfiguration != null && StringUtils.hasContent(sendConfiguration.getSendDestinationJndiName())) {
            JmsConnection out;
            // One lock covers lookup, creation and sending, so each response's connection is made
            // once and its session is used by one thread at a time.
            synchronized (responseConnections) {
                out = responseConnections.get(response);
                if (out == null) {
                    out = connectionManager.createJmsConnection(sendConfiguration, additionalProperties(operation), false);
                    responseConnections.put(response, out);
                }
                out.getProducer().send(createReply(out.getSession(), message, response));
            }
            return;
        }
        // When the route connection has no producer, a JMSException reaches onMessage, which logs
        // it.
        if (connection.getProducer() == null) {
            throw new JMSException("No destination to send the response of JMS Route [" + operation.getName() + "] to");
        }
        connection.getProducer().send(createReply(connection.getSession(), message, response));
    }

    public WsdlMockRunContext getMockContext() {
        return context;
    }

    public synchronized void stop() {
        // A second stop does nothing, and so does a stop after a start that failed.
        if (!running) {
            return;
        }
        running = false;
        connectionManager.release();
        synchronized (responseConnections) {
            // Cleared so that no later send reuses a connection from before the stop.
            responseConnections.clear();
        }
        for (MockRunListener listener : mockService.getMockRunListeners()) {
            listener.onMockRunnerStop(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public MockResult getLastResult() {
        // The most recent result of any route, or null until a message gets a response.
        return lastResult;
    }
}
