/*
 * Exercises JMS virts against an in-memory broker on a local port chosen by the system. The first
 * test adds one route through the Add New JMS Route dialog and a second route from a manual
 * configuration with its own 300 ms delay. It starts the virt through the Start action, sends one
 * message to each input queue with a temporary reply queue, and checks each reply's content, the
 * correlation ID, the recorded request and the delay. It then stops the virt. The second test
 * starts an engine whose route cannot be looked up and waits until the broker reports no clients.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.DelayConfigurationConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.delay.DelayConfigurationImpl;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.nio.file.Path;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.*;

class JmsMockOperationTest {

    @Test
    void jmsRoutesAnswerToReplyToAfterTheirDelay(@TempDir Path dir) throws Exception {
        // Runs without persistence or JMX, so the broker writes nothing to disk and registers
        // nothing. Port 0 lets the system choose, and the publishable connect string carries the
        // actual port.
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
        try {
            SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
            JmsMockService virt = new JmsMockService(new WsdlProjectPro(), BaseMockServiceConfig.Factory.newInstance());
            virt.setName("Orders JMS");
            // "JMS Route" on a project without a Hermes config of its own, filled in by hand
            SoapUIAction<JmsMockService> addRoute = SoapUI.getActionRegistry().getAction("AddNewJmsRoute");
            // perform runs on its own thread so that the test thread can go on to find the dialog
            // and fill it in while the action waits on it.
            Thread perform = new Thread(() -> addRoute.perform(virt, null));
            perform.start();
            JDialog shown = dialog("Add New JMS Route");
            SwingUtilities.invokeAndWait(() -> {
                type(shown, "Full name of the Initial context class", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
                type(shown, "Vendor-specific provider URL", url);
                type(shown, "JNDI name of the JMS Connection Factory", "ConnectionFactory");
                // The dynamicQueues/ prefix makes ActiveMQ's JNDI context create the named queue
                // on lookup, so no queue has to be declared beforehand.
                type(shown, "Input destination JNDI name", "dynamicQueues/orders.in");
                button(shown, "OK").doClick();
            });
            // Waits up to 10 seconds for the action to finish before reading the route it added.
            perform.join(10000);
            JmsMockOperation route = virt.getJmsMockOperations().get(0);
            route.addNewMockResponse("Accepted").setResponseContent("<accepted/>");
            ManualJmsConfiguration configuration = new ManualJmsConfiguration();
            configuration.setInitialContextFactoryClass("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
            configuration.setProviderUrl(url);
            configuration.setConnectionFactoryJndiName("ConnectionFactory");
            // Same broker and connection factory as the first route, but listening on a second
            // dynamic queue.
            configuration.setReceiveDestinationJndiName("dynamicQueues/returns.in");
            JmsMockOperation returns = virt.createNewMockOperation(configuration);
            returns.addNewMockResponse("Refunded").setResponseContent("<refunded/>");
            // The delay is written into this route's own config with inheritance from the service
            // turned off, so the 300 ms applies to this route.
            DelayConfigurationImpl<DelayConfigurationConfig> delay = new DelayConfigurationImpl<>(
                    ((CustomOperationConfig) returns.getConfig()).addNewDelayConfiguration());
            delay.setInheritDelayFromService(false);
            delay.setDelayMillis(300);

            // The runner is expected to report running as soon as perform returns.
            SoapUI.getActionRegistry().getAction("StartVirtAction").perform(virt, null);
            assertTrue(virt.getMockRunner().isRunning());

            Connection connection = new ActiveMQConnectionFactory(url).createConnection();
            try {
                connection.start();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                // Each message names this temporary queue as its reply-to, and the route sends its
                // answer there.
                TemporaryQueue replyQueue = session.createTemporaryQueue();
                MessageConsumer replies = session.createConsumer(replyQueue);
                TextMessage order = session.createTextMessage("<order id='7'/>");
                order.setJMSReplyTo(replyQueue);
                // The plain queue name matches the dynamicQueues/orders.in name the route looks
                // up.
                session.createProducer(session.createQueue("orders.in")).send(order);
                TextMessage reply = (TextMessage) replies.receive(10000);
                assertEquals("<accepted/>", reply.getText());
                // The reply's correlation ID equals the request's message ID, which the broker
                // client assigns during send.
                assertEquals(order.getJMSMessageID(), reply.getJMSCorrelationID());
                // The route keeps the last request body as its assertable content.
                assertEquals("<order id='7'/>", route.getAssertableContent());

                TextMessage refund = session.createTextMessage("<return id='7'/>");
                refund.setJMSReplyTo(replyQueue);
                long sent = System.currentTimeMillis();
                session.createProducer(session.createQueue("returns.in")).send(refund);
                reply = (TextMessage) replies.receive(10000);
                // Time is measured from just before send, so it covers the 300 ms delay plus
                // delivery. Only the lower bound is asserted.
                assertTrue(System.currentTimeMillis() - sent >= 300);
                assertEquals("<refunded/>", reply.getText());
            } finally {
                connection.close();
            }
            SoapUI.getActionRegistry().getAction("StopVirtAction").perform(virt, null);
            assertFalse(virt.getMockRunner().isRunning());
        } finally {
            broker.stop();
        }
    }

    // a route whose receive destination name is not in JNDI fails to start and leaves no connection open
    @Test
    void routeWithUnknownDestinationLeavesNoConnectionOpen(@TempDir Path dir) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        try {
            SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
            JmsMockService virt = new JmsMockService(new WsdlProjectPro(), BaseMockServiceConfig.Factory.newInstance());
            ManualJmsConfiguration configuration = new ManualJmsConfiguration();
            configuration.setInitialContextFactoryClass("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
            configuration.setProviderUrl(broker.getTransportConnectors().get(0).getPublishableConnectString());
            configuration.setConnectionFactoryJndiName("ConnectionFactory");
            // Unlike the dynamicQueues/ names above, this bare name has nothing bound to it in
            // ActiveMQ's default JNDI context.
            configuration.setReceiveDestinationJndiName("orders.in");
            virt.createNewMockOperation(configuration);

            // The engine is built and started directly, not through the action, so the start
            // failure surfaces here as an exception.
            assertThrows(Exception.class, () -> new JmsVirtEngine(virt).start());
            // Client disconnects reach the broker asynchronously, so this polls every 50 ms for up
            // to 5 seconds before the final check.
            for (long end = System.currentTimeMillis() + 5000; broker.getBroker().getClients().length > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals(0, broker.getBroker().getClients().length);
        } finally {
            broker.stop();
        }
    }

    // types into the dialog's text field that the field's tooltip describes
    private static void type(JDialog dialog, String description, String text) {
        find(dialog, c -> c instanceof JTextField && description.equals(((JTextField) c).getToolTipText()), JTextField.class).setText(text);
    }
}
