/*
 * Runs Kafka publish and subscribe steps against an in-process KRaft broker and a stub schema
 * registry served by the JDK HTTP server, both on loopback ports, and checks that message edits
 * follow their stored configuration. The first test builds and configures a project, saves and
 * reloads it, runs the test case twice, and then deletes an operation and a channel. In its
 * finally block the global dialogs and core are reset and the broker is shut down and awaited. The
 * second test needs no broker: it only checks that a message moved within its operation still
 * writes to its own config element.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTree;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenMessage;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.messagedrivenservice.actions.channel.DeleteKafkaChannelAction;
import com.eviware.soapui.impl.messagedrivenservice.actions.operation.DeleteKafkaOperationAction;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishServant;
import com.eviware.soapui.impl.multiconfiguration.panels.ConnectionSettingsPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathContentAssertion;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.ui.project.definitions.AsyncApiDefinition;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.dialogs.AddKafkaEventDrivenTestStepDialog;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;

/**
 * Steps added with the add-event-driven-step dialog, saved and loaded again with their project,
 * publish a JSON message with a key and a header to a channel of a message-driven service imported
 * from an AsyncAPI definition and subscribe to it again, through a SASL broker on 127.0.0.1 that
 * the steps log in to with the user of their authorization profile; then the same as JSON via Avro
 * with the schema from a registry on 127.0.0.1. Deleting the publish operation removes its step,
 * deleting the channel the other one.
 */
class KafkaStepsTest
{
    /**
     * JUnit gives each test a fresh folder; the broker's log directory, the specs and the saved
     * project all live under it.
     */
    @TempDir
    Path dir;

    @Test
    void publishesAndSubscribesThroughLocalBroker() throws Exception
    {
        // Picks a loopback port that was free when it was probed; the broker binds it next.
        int port = freePort();
        KafkaRaftServer broker = startBroker( port );
        try
        {
            SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ), false );
            WsdlProjectPro project = new WsdlProjectPro();
            // The returned repository is discarded; the call comes before the config's auth
            // repository is read on the next line.
            project.getAuthRepository();
            // The user name and password match the user_bob entry in the broker's JAAS line, so a
            // step logging in with this profile is accepted.
            AuthEntryConfig user = project.getConfig().getAuthRepository().addNewAuthEntry();
            user.setName( "Broker user" );
            user.setType( AuthEntryTypeConfig.BASIC );
            user.setUsername( "bob" );
            user.setPassword( "bob-secret" );
            // The spec points its only server at the broker port and gives channel orders both a
            // publish and a subscribe operation; the dialog turns these into the publisher and
            // subscriber steps.
            Path spec = Files.writeString( dir.resolve( "shop.yaml" ), "asyncapi: 2.6.0\ninfo:\n  title: Shop\n"
                    + "servers:\n  local:\n    url: 127.0.0.1:" + port + "\n    protocol: kafka\nchannels:\n  orders:\n"
                    + "    publish:\n      operationId: Publish orders\n    subscribe:\n      operationId: Subscribe orders\n" );
            MessageDrivenService service = ( MessageDrivenService )new AsyncApiDefinition().importDefinition( project,
                    spec.toString() ).get( 0 );

            WsdlTestCase testCase = project.addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
            // This property fills ${#TestCase#orderId} in both the key and the message, giving key
            // order-42 and value {"id": 42}.
            testCase.setPropertyValue( "orderId", "42" );
            AddKafkaEventDrivenTestStepDialog dialog = new AddKafkaEventDrivenTestStepDialog( testCase );
            JTree tree = find( dialog, JTree.class, null );
            // Selects row 0 and then clicks Add Test Step; the steps land at index 0 (publisher)
            // and index 1 (subscriber), as the casts below expect.
            tree.setSelectionRow( 0 );
            find( dialog, AbstractButton.class, "Add Test Step" ).doClick();
            KafkaPublisherStep publisher = ( KafkaPublisherStep )testCase.getTestStepAt( 0 );
            KafkaSubscriberStep subscriber = ( KafkaSubscriberStep )testCase.getTestStepAt( 1 );

            ( ( KafkaPublishStepConfig )publisher.getKafkaStepConfig() ).setParameters( parameters( "key", "Kafka",
                    "order-${#TestCase#orderId}", "source", "Header", "test" ) );
            publisher.setProducerMessageContent( "{\"id\": ${#TestCase#orderId}}" );
            // Both steps must use SASL_PLAINTEXT, because the broker's only client listener speaks
            // that protocol.
            property( publisher.getConnectionProperties(), "security.protocol", "SASL_PLAINTEXT" );
            property( subscriber.getConnectionProperties(), "security.protocol", "SASL_PLAINTEXT" );
            // The subscriber connects after the publisher has sent. earliest makes its new group
            // read the topic from the start, so the message is still seen.
            property( subscriber.getConnectionProperties(), "auto.offset.reset", "earliest" );
            publisher.setAuthProfile( "Broker user" );
            subscriber.setAuthProfile( "Broker user" );
            // The subscriber stops after 5 messages or 5 units of idle time; only one message is
            // sent, so idle time ends it.
            subscriber.setMaxIdleTime( 5 );
            subscriber.setMaxMessagesReceived( 5 );
            // an idle time typed with a trailing blank passes the check and is no change
            ConnectionSettingsPanel settingsPanel = new ConnectionSettingsPanel( Collections::emptyList );
            StepKafkaConnectionSettingsHolder settings = new StepKafkaConnectionSettingsHolder( subscriber );
            settingsPanel.populate( settings );
            // The idle-time field is found as the TextField showing 5, the value set a few lines
            // above.
            find( settingsPanel, c -> c instanceof TextField && "5".equals( ( ( TextField )c ).getText() ), TextField.class ).setText( "5 " );
            assertTrue( settingsPanel.validateSettings( settings.getSettingsType() ) );
            assertFalse( settingsPanel.isUserMadeChanges( settings ) );
            // Checks $.id of the received message against 42. The subscriber's result, index 1 of
            // the runner results, is OK only if this holds.
            JsonPathContentAssertion assertion = ( JsonPathContentAssertion )subscriber.addAssertion( JsonPathContentAssertion.ID );
            assertion.setPath( "$.id" );
            assertion.setExpectedContent( "42" );

            // Saving and reloading makes both runs use the steps as read back from the file. Every
            // reference below is fetched again from the new project.
            project.saveAs( dir.resolve( "kafka-project.xml" ).toString() );
            project = new WsdlProjectPro( dir.resolve( "kafka-project.xml" ).toString() );
            service = ( MessageDrivenService )project.getInterfaceAt( 0 );
            testCase = project.getTestSuiteAt( 0 ).getTestCaseAt( 0 );
            publisher = ( KafkaPublisherStep )testCase.getTestStepAt( 0 );
            subscriber = ( KafkaSubscriberStep )testCase.getTestStepAt( 1 );

            // Results come in run order: index 0 is the publisher and index 1 the subscriber.
            WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );

            assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
            assertEquals( TestStepResult.TestStepStatus.OK, runner.getResults().get( 1 ).getStatus() );
            assertEquals( 1, subscriber.getCurrentMessages().size() );
            ConsumerRecord<Object, Object> record = subscriber.getCurrentMessages().get( 0 );
            // Plain JSON arrives exactly as written, space included. After the Avro round trip
            // further down, the same value comes back as {"id":42}.
            assertEquals( "{\"id\": 42}", record.value() );
            assertEquals( "order-42", record.key() );
            assertEquals( "test", new String( record.headers().lastHeader( "source" ).value(), StandardCharsets.UTF_8 ) );

            HttpServer registry = startRegistry();
            // Both ends switch to JSON via Avro and resolve the schema from the stub registry's
            // URL.
            publisher.setMessageType( KafkaMessageType.JSON_VIA_AVRO_CONFLUENT.getConfigType() );
            subscriber.setMessageType( KafkaMessageType.JSON_VIA_AVRO_CONFLUENT.getConfigType() );
            publisher.setSchemaRegistryUrl( "http://127.0.0.1:" + registry.getAddress().getPort() );
            subscriber.setSchemaRegistryUrl( "http://127.0.0.1:" + registry.getAddress().getPort() );
            runner = testCase.run( new PropertiesMap(), false );
            // the schema is looked up for the channel name with its path parameters filled in
            KafkaPublishServant servant = new KafkaPublishServant( project );
            // Channel ord{part} with path parameter part = ers gives orders, so the subject looked
            // up is orders-value, which the stub registry serves.
            servant.initialize( publisher, "ord{part}", List.of( new KafkaMetadataParameter( "part", KafkaParameterType.PATH, "ers" ) ),
                    KafkaMessageType.JSON_VIA_AVRO_CONFLUENT );
            assertEquals( "orders", servant.getChannelName() );
            registry.stop( 0 );
            assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
            assertEquals( "{\"id\":42}", subscriber.getCurrentMessages().get( 0 ).value() );

            // Every dialog call answers whether the method is confirm, so confirm gets true and
            // the delete actions go ahead without a prompt.
            UISupport.setDialogs( ( XDialogs )Proxy.newProxyInstance( getClass().getClassLoader(),
                    new Class<?>[] { XDialogs.class }, ( proxy, method, args ) -> method.getName().equals( "confirm" ) ) );
            MessageDrivenChannel channel = service.getChannelList().get( 0 );
            // Deleting the publish operation, index 0, leaves only the subscribe operation and
            // removes the publisher step, so the subscriber moves to index 0.
            new DeleteKafkaOperationAction().perform( channel.getOperationList().get( 0 ), null );
            assertEquals( 1, channel.getOperationList().size() );
            assertEquals( subscriber, testCase.getTestStepAt( 0 ) );
            assertEquals( 1, testCase.getTestStepCount() );
            // Deleting the channel takes its remaining operation with it, and so removes the
            // subscriber step too.
            new DeleteKafkaChannelAction().perform( channel, null );
            assertEquals( 0, service.getChannelList().size() );
            assertEquals( 0, testCase.getTestStepCount() );
        }
        finally
        {
            // Resets the global dialogs and installs the current core again with true. The broker
            // is then shut down and awaited before JUnit removes the temporary folder.
            UISupport.setDialogs( null );
            SoapUI.setSoapUICore( SoapUI.getSoapUICore(), true );
            broker.shutdown();
            broker.awaitShutdown();
        }
    }

    @Test
    void movedMessageKeepsEditingItsStoredConfig() throws Exception
    {
        // A spec with no servers and a single publish operation; nothing is connected in this
        // test.
        Path spec = Files.writeString( dir.resolve( "shop.yaml" ), "asyncapi: 2.6.0\ninfo:\n  title: Shop\n"
                + "channels:\n  orders:\n    publish:\n      operationId: Publish orders\n" );
        MessageDrivenService service = ( MessageDrivenService )new AsyncApiDefinition().importDefinition( new WsdlProjectPro(),
                spec.toString() ).get( 0 );
        MessageDrivenOperation operation = service.getChannelList().get( 0 ).getOperationList().get( 0 );
        MessageDrivenMessage first = operation.addNewMessage( "First" );
        operation.addNewMessage( "Second" );
        // Moves First from index 0 to index 1. The rename through the First object must then land
        // in config element 1, where that message is now stored.
        operation.moveRequest( 0, 1 );
        first.setName( "Renamed" );
        assertEquals( "Renamed", operation.getConfig().getMessageArray( 1 ).getName() );
    }

    // a schema registry serving one Avro schema, registered under the value subject of "orders"
    private static HttpServer startRegistry() throws Exception
    {
        // One Avro record with an int field id, returned as id 7, version 1. The same body answers
        // both the latest-version lookup and the lookup by id.
        String schema = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":[{\"name\":\"id\",\"type\":\"int\"}]}";
        byte[] body = new ObjectMapper().writeValueAsBytes( Map.of( "id", 7, "version", 1, "schema", schema ) );
        HttpServer registry = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        registry.createContext( "/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only two paths are known: subject orders-value (channel name plus -value) and schema
            // id 7 from the body. Any other path gets 404.
            boolean known = path.equals( "/subjects/orders-value/versions/latest" ) || path.equals( "/schemas/ids/7" );
            // A length of -1 sends headers with no body; known paths send the exact byte count of
            // the body.
            exchange.sendResponseHeaders( known ? 200 : 404, known ? body.length : -1 );
            if( known )
                exchange.getResponseBody().write( body );
            exchange.close();
        } );
        // The server answers on its own threads until the test calls stop(0) after the Avro run.
        registry.start();
        return registry;
    }

    /**
     * Expects the values in triples of name, type and value. Six values make two parameters; a
     * count that is not a multiple of three throws ArrayIndexOutOfBoundsException on the last
     * triple.
     */
    private static KafkaMessageParametersConfig parameters( String... values )
    {
        KafkaMessageParametersConfig parameters = KafkaMessageParametersConfig.Factory
                .newInstance();
        for( int c = 0; c < values.length; c += 3 )
        {
            KafkaMessageParameterConfig parameter = parameters.addNewParameter();
            parameter.setName( values[c] );
            parameter.setType( values[c + 1] );
            parameter.setValue( values[c + 2] );
        }
        return parameters;
    }

    /**
     * Adds a new property entry; any entry already there under the same name is left as it is.
     */
    private static void property( PropertiesTypeConfig properties, String name, String value )
    {
        PropertyConfig property = properties.addNewProperty();
        property.setName( name );
        property.setValue( value );
    }

    /**
     * Starts a single node that is both broker and controller. Clients use a SASL PLAIN listener
     * on port, while the controller quorum uses a plaintext listener on a second free port.
     */
    private KafkaRaftServer startBroker( int port ) throws Exception
    {
        int controllerPort = freePort();
        Path logs = Files.createDirectories( dir.resolve( "kafka" ) );
        // The log directory has to be formatted before KRaft starts. meta.properties is written
        // with a random cluster id and node id 1, matching node.id below.
        Files.writeString( logs.resolve( "meta.properties" ), "version=1\ncluster.id=" + Uuid.randomUuid() + "\nnode.id=1\n" );
        Properties props = new Properties();
        props.put( "process.roles", "broker,controller" );
        props.put( "node.id", "1" );
        props.put( "controller.quorum.voters", "1@127.0.0.1:" + controllerPort );
        props.put( "listeners", "SASL_PLAINTEXT://127.0.0.1:" + port + ",CONTROLLER://127.0.0.1:" + controllerPort );
        props.put( "listener.security.protocol.map", "SASL_PLAINTEXT:SASL_PLAINTEXT,CONTROLLER:PLAINTEXT" );
        props.put( "inter.broker.listener.name", "SASL_PLAINTEXT" );
        props.put( "controller.listener.names", "CONTROLLER" );
        props.put( "sasl.enabled.mechanisms", "PLAIN" );
        props.put( "sasl.mechanism.inter.broker.protocol", "PLAIN" );
        // admin is the broker's own login for inter-broker traffic; the user_ entries declare the
        // accounts clients may use, admin and bob.
        props.put( "listener.name.sasl_plaintext.plain.sasl.jaas.config", "org.apache.kafka.common.security.plain.PlainLoginModule"
                + " required username=\"admin\" password=\"admin\" user_admin=\"admin\" user_bob=\"bob-secret\";" );
        props.put( "log.dirs", logs.toString() );
        // A single broker cannot keep the offsets topic at the usual replication factor of 3, so
        // it is 1. A zero rebalance delay lets the subscriber's group start consuming without the
        // default wait.
        props.put( "offsets.topic.replication.factor", "1" );
        props.put( "group.initial.rebalance.delay.ms", "0" );
        KafkaRaftServer broker = new KafkaRaftServer( new KafkaConfig( props ), Time.SYSTEM );
        broker.startup();
        return broker;
    }

    private static int freePort() throws Exception
    {
        // Binds port 0 so the operating system chooses a free port; the socket is closed on
        // return, so the number is only known to be free at that moment.
        try( ServerSocket socket = new ServerSocket( 0, 1, InetAddress.getByName( "127.0.0.1" ) ) )
        {
            return socket.getLocalPort();
        }
    }
}
