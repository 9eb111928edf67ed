package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.DelayConfigurationConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.delay.DelayConfigurationImpl;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import static org.junit.jupiter.api.Assertions.*;

class JmsMockOperationTest {

    @Test
    void jmsRouteAnswersToReplyToAfterItsDelay() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
        try {
            JmsMockService virt = new JmsMockService(new WsdlProject(), BaseMockServiceConfig.Factory.newInstance());
            virt.setName("Orders JMS");
            ManualJmsConfiguration configuration = new ManualJmsConfiguration();
            configuration.setInitialContextFactoryClass("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
            configuration.setProviderUrl(url);
            configuration.setConnectionFactoryJndiName("ConnectionFactory");
            configuration.setReceiveDestinationJndiName("dynamicQueues/orders.in");
            JmsMockOperation route = virt.createNewMockOperation(configuration);
            route.addNewMockResponse("Accepted").setResponseContent("<accepted/>");
            DelayConfigurationImpl<DelayConfigurationConfig> delay = new DelayConfigurationImpl<>(
                    ((CustomOperationConfig) route.getConfig()).addNewDelayConfiguration());
            delay.setInheritDelayFromService(false);
            delay.setDelayMillis(300);

            SvpEngine engine = new SvpEngine();
            VirtRunner runner = engine.start(new SoapUIVirtFactory().getSoapUiVirt(virt));
            assertTrue(runner.isRunning());

            Connection connection = new ActiveMQConnectionFactory(url).createConnection();
            try {
                connection.start();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                TemporaryQueue replyQueue = session.createTemporaryQueue();
                MessageConsumer replies = session.createConsumer(replyQueue);
                TextMessage order = session.createTextMessage("<order id='7'/>");
                order.setJMSReplyTo(replyQueue);
                long sent = System.currentTimeMillis();
                session.createProducer(session.createQueue("orders.in")).send(order);

                TextMessage reply = (TextMessage) replies.receive(10000);
                assertNotNull(reply);
                assertTrue(System.currentTimeMillis() - sent >= 300);
                assertEquals("<accepted/>", reply.getText());
                assertEquals(order.getJMSMessageID(), reply.getJMSCorrelationID());
                assertEquals("<order id='7'/>", route.getAssertableContent());
            } finally {
                connection.close();
            }
            engine.stop(runner);
            assertFalse(runner.isRunning());
        } finally {
            broker.stop();
        }
    }
}
