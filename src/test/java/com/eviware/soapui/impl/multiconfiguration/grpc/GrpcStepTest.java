/*
 * Drives a gRPC test step end to end. A three-method proto is written to a temporary folder and
 * imported into a project. A hand-built server on a loopback port answers one unary method, and a
 * step assembled from raw configuration objects calls it, then fails against an endpoint with no
 * listener. The same step is then opened in its Swing editor on the event thread, to check that
 * the header label follows the step's operation id. The server is stopped in a finally block, so
 * it goes down even when an assertion fails.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepFactory;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

import java.awt.Container;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GrpcStepTest {

    /**
     * One service with three methods of different streaming shapes: SayHello is unary,
     * ListGreetings streams replies, and SendNames streams requests. The type assertion below
     * expects them in this declaration order.
     */
    private static final String PROTO = "syntax = \"proto3\";\npackage demo;\n"
            + "service Greeter { rpc SayHello (HelloRequest) returns (HelloReply);"
            + " rpc ListGreetings (HelloRequest) returns (stream HelloReply); rpc SendNames (stream HelloRequest) returns (HelloReply); }\n"
            + "message HelloRequest { string name = 1; }\nmessage HelloReply { string message = 1; }\n";

    // A .proto of three methods is imported; a step on one of them, added through the step registry as a
    // project file holds it, calls a local server; its editor opens with the top panel of the method it
    // targets; a new event-driven step is made without a config.
    @Test
    void importsProtoFileAndCallsLocalServer(@TempDir Path dir) throws Exception {
        // Points the core's settings file into the temporary folder.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        Path proto = dir.resolve("greeter.proto");
        Files.writeString(proto, PROTO);
        WsdlProject project = new WsdlProject();
        // The importer returns an array of services; the proto declares only Greeter, so index 0
        // is that service.
        GrpcService service = new GrpcApiImporter(project).importGrpc(proto.toString())[0];
        assertEquals("Greeter", service.getName());
        assertEquals("demo", service.getPackage());
        // Each method's type is read from its operation at index 0. Stream on the reply gives
        // SERVER_STREAM, stream on the request gives CLIENT_STREAM, and neither gives UNARY.
        assertEquals(List.of(GrpcOperationType.UNARY, GrpcOperationType.SERVER_STREAM, GrpcOperationType.CLIENT_STREAM),
                service.getOperationList().stream().map(m -> m.getOperationAt(0).getType()).collect(Collectors.toList()));
        GrpcMethod method = service.getOperationByName("SayHello");

        // The protobuf descriptor is taken from the imported definition, so the server below
        // decodes and encodes with the message types the step was built from.
        Descriptors.ServiceDescriptor sd = ((GrpcInterfaceDefinition) service.getDefinitionContext()
                .getInterfaceDefinition()).getServiceDescriptor();
        // Port 0 lets the operating system choose a free port, which server.getPort() reads back
        // for the endpoint; only SayHello is registered.
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(greeter(sd.findMethodByName("SayHello"))).build().start();
        try {
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            TestStepConfig config = TestStepConfig.Factory.newInstance();
            // The configuration is built the way a project file holds it: a generic request-type
            // step whose multi-configuration body marks grpcTestStep as active and carries one
            // gRPC sub-configuration.
            config.setType(MultiConfigurationTestStepFactory.REQUEST_TYPE);
            config.setName("gRPC");
            MultiConfigurationStepConfig stepConfig = MultiConfigurationStepConfig.Factory.newInstance();
            stepConfig.setActiveStep("grpcTestStep");
            GrpcStepConfig grpcConfig = stepConfig.addNewGrpcStep();
            // The step is tied to its method by id, not by name.
            grpcConfig.setOperationId(method.getId());
            grpcConfig.setEndpoint("127.0.0.1:" + server.getPort());
            config.setConfig(stepConfig);
            GrpcStep step = (GrpcStep) testCase.addTestStep(config);
            // With name World, the server below answers with message Hello World, which is the
            // text the response check looks for.
            step.setMessageContent("{\"name\": \"World\"}");

            TestStepResult result = step.run(null, new WsdlTestRunContext(step));
            assertNotEquals(TestStepResult.TestStepStatus.FAILED, result.getStatus());
            assertTrue(step.getTestRequest().getResponse().getContentAsString().contains("Hello World"));

            // Loopback port 1 is expected to have no listener, so the same step now has to end
            // with FAILED.
            step.setConfigEndpoint("127.0.0.1:1");
            assertEquals(TestStepResult.TestStepStatus.FAILED, step.run(null, new WsdlTestRunContext(step)).getStatus());

            // the editor's top panel shows the method, and the one the step is linked to next
            SwingUtilities.invokeAndWait(() -> {
                // Swing components are built on the event dispatch thread. invokeAndWait blocks
                // until the block ends, and a failed assertion inside comes back wrapped in
                // InvocationTargetException, which fails the test.
                DesktopPanel panel = PanelBuilderRegistry.getPanelBuilder(step).buildDesktopPanel(step);
                // The label is found by its component name rather than by its text, because its
                // text is what gets checked.
                JLabel methodLabel = find((Container) panel.getComponent(),
                        c -> "api_connection_test_step_header_channel_label".equals(c.getName()), JLabel.class);
                assertEquals("SayHello", methodLabel.getText());
                // Changing the operation id has to update the label of the panel that is already
                // built; no new panel is made.
                step.setOperationId(service.getOperationByName("SendNames").getId());
                assertEquals("SendNames", methodLabel.getText());
                panel.onClose(false);
            });

            // Adding a step by type and name alone, with no configuration, must still return a
            // step.
            assertNotNull(testCase.addTestStep(MultiConfigurationTestStepFactory.REQUEST_TYPE, "Event Driven"));
        } finally {
            // shutdownNow cancels any calls still in flight instead of waiting for them.
            server.shutdownNow();
        }
    }

    /**
     * Serves one unary method without generated stubs. DynamicMessage marshallers come from the
     * descriptor's input and output types, and the full method name joins the service's full name
     * and the method name, here demo.Greeter/SayHello.
     */
    private static ServerServiceDefinition greeter(Descriptors.MethodDescriptor md) {
        MethodDescriptor<DynamicMessage, DynamicMessage> method = MethodDescriptor.<DynamicMessage, DynamicMessage>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(md.getService().getFullName(), md.getName()))
                .setRequestMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(md.getInputType())))
                .setResponseMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(md.getOutputType())))
                .build();
        return ServerServiceDefinition.builder(md.getService().getFullName())
                .addMethod(method, ServerCalls.asyncUnaryCall((request, observer) -> {
                    // Reads name from the request and sends a single HelloReply whose message is
                    // Hello followed by that name. A unary call needs exactly one onNext before
                    // onCompleted.
                    Object name = request.getField(md.getInputType().findFieldByName("name"));
                    observer.onNext(DynamicMessage.newBuilder(md.getOutputType())
                            .setField(md.getOutputType().findFieldByName("message"), "Hello " + name).build());
                    observer.onCompleted();
                })).build();
    }
}
