/*
 * Runs a gRPC call as a test step and turns its outcome into a step result. The constructor
 * registers a project listener, wraps the step config's messages element in a compressed message
 * list, and seeds a GrpcRequest with the stored message. runInternal submits that request, writes
 * the sent content back, and classifies the outcome by submit status, then by whether a response
 * exists, then by assertion status. The selected method is looked up from the project's gRPC
 * services by the operation id in config and cached until setOperationId clears it. The submit
 * field is set while runInternal is running so that cancel can reach it.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MCResourceType;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanelHandler;
import com.eviware.soapui.impl.support.CompressedMessageList;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class GrpcStep extends ProMultiConfigurationTestStep {

    private static final Logger LOGGER = LogManager.getLogger(GrpcStep.class);
    private static final String CANCELED_MESSAGE = "The request was canceled";
    private static final String MISSING_RESPONSE_MESSAGE = "The request is missing a response";
    private static final String INVALID_RESPONSE_MESSAGE = "Invalid/empty response";
    /**
     * Cached method resolved by getOperation, reset to null by setOperationId so the next lookup
     * uses the new id.
     */
    private GrpcMethod operation;
    private final ProjectListenerAdapter projectListener = new InternalProjectListener();
    /**
     * Entry 0 holds the request body and is persisted in the gRPC config's messages element.
     */
    private final CompressedMessageList messages;
    /**
     * Set by runInternal and reset to null in its finally block; cancel reads it.
     */
    private GrpcSubmit submit;
    private GrpcRequest request;

    public GrpcStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        // Removed again in release.
        getProject().addProjectListener(projectListener);
        GrpcStepConfig grpcStepConfig = getGrpcStepConfig();
        // The messages element must exist before CompressedMessageList wraps it, so a missing one
        // is created here.
        if (grpcStepConfig.getMessages() == null) {
            grpcStepConfig.addNewMessages();
        }
        messages = new CompressedMessageList(getProject(), grpcStepConfig.getMessages());
        request = new GrpcRequest(this, assertionsSupport);
        request.setRequestMessage(getMessageContent());
    }

    @Override
    protected WsdlTestStepResult runInternal(WsdlTestStepResult testStepResult, SubmitContext submitContext) {

        try {
            // The result is kept in the field so cancel can act on it until runInternal's finally
            // block clears it.
            submit = request.submit(submitContext, false);
            // Stores the request content as it stood after submission, so the persisted message
            // matches what was sent.
            setMessageContent(request.getRequestContent());
            Submit.Status status = submit.getStatus();
            testStepExecuting = false;
            GrpcResponse response = submit.getResponse();

            // Checks run in order: a submit error wins over cancellation, and a missing response
            // is only considered for a submit that neither failed nor was canceled.
            if (status == Submit.Status.ERROR) {
                testStepResult.setStatus(getFailedResultBasedOnRunContext(submit));
                testStepResult.addMessage(submit.getError().toString());
                request.setResponse(null);
            } else if (status == Submit.Status.CANCELED) {
                testStepResult.setStatus(TestStepResult.TestStepStatus.CANCELED);
                testStepResult.addMessage(CANCELED_MESSAGE);
            } else if (response == null) {
                testStepResult.setStatus(getFailedResultBasedOnRunContext(submit));
                testStepResult.addMessage(MISSING_RESPONSE_MESSAGE);
                request.setResponse(null);
            } else {
                request.setResponse(response);
                assertResponse(response, submitContext);

                // The status reflects the assertions just run by assertResponse on this response.
                switch (getAssertionStatus()) {
                    case VALID:
                        testStepResult.setStatus(TestStepResult.TestStepStatus.OK);
                        break;
                    case FAILED:
                        testStepResult.setStatus(getFailedResultBasedOnRunContext(submit));
                        // With no assertions a FAILED status gets one generic message; otherwise
                        // each error of each assertion is added as "[name] message", so an
                        // assertion "Check" with error "id missing" yields "[Check] id missing".
                        if (this.getAssertionCount() == 0) {
                            testStepResult.addMessage(INVALID_RESPONSE_MESSAGE);
                        } else {
                            for (int i = 0; i < this.getAssertionCount(); i++) {
                                TestAssertion assertion = this.getAssertionAt(i);
                                AssertionError[] errors = assertion.getErrors();
                                if (errors != null) {
                                    for (AssertionError error : errors) {
                                        testStepResult.addMessage("[" + assertion.getName() + "] " + error.getMessage());
                                    }
                                }
                            }
                        }
                        break;
                    case UNKNOWN:
                        testStepResult.setStatus(TestStepResult.TestStepStatus.UNKNOWN);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception marks the step FAILED directly, without consulting the run context,
            // and logs the message.
            testStepResult.setStatus(TestStepResult.TestStepStatus.FAILED);
            String errorMessage = e.getMessage();
            testStepResult.addMessage(errorMessage);
            LOGGER.error(errorMessage);
        } finally {
            // Clearing the field makes cancel return false once the run has ended.
            submit = null;
        }
        return testStepResult;
    }

    @Override
    public String getAssertableContent() {
        // Falls back to the superclass content when no response has been recorded.
        if (request.getResponse() != null) {
            return request.getResponse().getContentAsString();
        }
        return super.getAssertableContent();
    }

    @Override
    public String getDefaultAssertableContent() {
        return getAssertableContent();
    }


    /**
     * Evaluates every assertion against an exchange built from this step, then fires an icon
     * change carrying the icon from before and after, so listeners see any status change.
     */
    public void assertResponse(GrpcResponse response, SubmitContext context) {
        ImageIcon oldIcon = getIcon();
        GrpcMessageExchange messageExchange = new GrpcMessageExchange(this);

        for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
            assertion.assertResponse(messageExchange, context);
        }

        notifyPropertyChanged(ModelItem.ICON_PROPERTY, oldIcon, getIcon());
    }


    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.JSON;
    }


    @Override
    public Assertable.AssertionStatus getAssertionStatus() {
        // Falls back to the superclass when no assertion support is present.
        if (assertionsSupport != null) {
            return assertionsSupport.getAssertionStatus();
        } else {
            return super.getAssertionStatus();
        }
    }

    @Override
    public String getMessageType() {
        return MessageType.JSON.getConfigType();
    }

    @Override
    public List<String> getPossibleMessageTypes(boolean consumeMessageTypes) {
        return List.of(MessageType.JSON.getDisplayValue());
    }

    @Override
    public String getProtocolName() {
        return MCProtocolType.GRPC.getDisplayableName();
    }


    @Override
    public Collection<Interface> getRequiredInterfaces() {
        ArrayList<Interface> interfaces = new ArrayList<>();
        interfaces.add(getOperation().getInterface());
        return interfaces;
    }


    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.GRPC;
    }

    /**
     * Scans interfaces of type "grpcservice" for a method whose id equals the configured id and
     * caches the first match; if none matches it returns null and the scan repeats on the next
     * call.
     */
    @Override
    public GrpcMethod getOperation() {

        if (operation == null) {
            String operationId = getOperationId();

            for (Interface iface : this.getTestCase().getTestSuite().getProject().getInterfaceList()) {
                if (iface.getInterfaceType().equals("grpcservice")) {
                    for (GrpcMethod operation : ((GrpcService) iface).getOperationList()) {
                        if (operation.getId().equals(operationId)) {
                            this.operation = operation;
                            return operation;
                        }
                    }
                }
            }
        }
        return operation;
    }

    @Override
    protected String getOperationId() {
        return eventDrivenTestStepConfig.getGrpcStep().getOperationId();
    }

    @Override
    protected void setOperationIdInternal(String operationId) {
        eventDrivenTestStepConfig.getGrpcStep().setOperationId(operationId);
    }

    @Override
    public void setOperationId(String operationId) {
        // Clears the cache first so getOperation resolves against the new id.
        this.operation = null;
        super.setOperationId(operationId);
        // The top panel channel shows the newly resolved method's name when a panel exists.
        TopPanelHandler topPanelHandler = getTestStepTopPanelHandler();
        if (topPanelHandler != null) {
            topPanelHandler.setChannel(getOperation().getName());
        }
    }

    @Override
    public MCResourceType getResourceType() {
        return MCResourceType.METHOD;
    }

    @Override
    public String getResourceContent() {
        // Reads only the cached field and does not trigger a lookup, so it returns an empty string
        // before getOperation has run.
        return operation != null ? operation.getName() : "";
    }

    @Override
    public String getOperationName() {
        // Uses the name of the method's first child; empty when the method is not yet resolved.
        return operation != null ? operation.getChildren().get(0).getName() : "";
    }

    @Override
    public String getConfigEndpoint() {
        return eventDrivenTestStepConfig.getGrpcStep().getEndpoint();
    }

    @Override
    protected void setConfigEndpointInternal(String configEndpoint) {
        eventDrivenTestStepConfig.getGrpcStep().setEndpoint(configEndpoint);
    }

    @Override
    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        return new DefaultAuthProfileHolder<>(this,
                new GrpcStepAuthProfileHolderConfigAdapter(eventDrivenTestStepConfig));
    }

    @Override
    protected boolean isAuthProfileTypeAllowed(String authProfileType) {
        // Only the OAuth 2.0 profile type is accepted.
        return StringUtils.sameString(authProfileType, AuthEntryTypeConfig.O_AUTH_2_0.toString());
    }


    @Override
    public String getMessageContent() {
        // Returns null when no message has been stored yet.
        if (messages.isEmpty()) {
            return null;
        } else {
            return messages.get(0);
        }
    }


    @Override
    public void setMessageContent(String messageContent) {
        // Writes slot 0, or creates it, then pushes the same text to the request so both stay in
        // step.
        if (messages.isEmpty()) {
            messages.add(messageContent);
        } else {
            messages.set(0, messageContent);
        }
        request.setRequestMessage(messageContent);
    }

    private GrpcStepConfig getGrpcStepConfig() {
        return eventDrivenTestStepConfig.getGrpcStep();
    }

    @Override
    public void beforeSave() {
        // The superclass save runs before the message list flushes into its config.
        super.beforeSave();
        messages.beforeSave();
    }

    @Override
    public void release() {
        super.release();
        getProject().removeProjectListener(projectListener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // When an assertion's configuration or disabled flag changes, assertions are rerun against
        // the last response with a fresh run context, updating status without resending.
        if (evt.getPropertyName().equals(TestAssertion.CONFIGURATION_PROPERTY)
                || evt.getPropertyName().equals(TestAssertion.DISABLED_PROPERTY)) {

            WsdlTestRunContext testRunContext = new WsdlTestRunContext(this);

            if (getTestRequest().getResponse() != null) {
                assertResponse(getTestRequest().getResponse(), testRunContext);
            }
        }
    }

    @Override
    public GrpcRequest getTestRequest() {
        return request;
    }

    @Override
    public boolean canAssert(String assertionName) {
        // Only this one assertion name is accepted.
        return assertionName.equals("DataAndMetadataAssertion");
    }

    @Override
    public boolean cancel() {
        // Copies the field to a local so that runInternal resetting it to null cannot happen
        // between the null check and the cancel call.
        GrpcSubmit currentSubmit = submit;
        if (currentSubmit == null) {
            return false;
        }
        currentSubmit.cancel();
        return true;
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        // The superclass swaps in the new config, so the message list is rebound to that config's
        // messages element.
        messages.updateConfig(getGrpcStepConfig().getMessages());
    }

    @Override
    @Nullable
    public Interface getInterface() {
        // Resolves the method if needed; null when no method matches the configured id.
        GrpcMethod method = getOperation();
        return method != null ? method.getInterface() : null;
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    @Override
    protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl(MultiConfigurationStepConfig config) {
        return new GrpcStepAssertableConfigImpl(config);
    }

    /**
     * Deletes this step when the interface of its resolved method is removed from the project;
     * nothing happens while the method is unresolved.
     */
    private class InternalProjectListener extends ProjectListenerAdapter {

        @Override
        public void interfaceRemoved(Interface oIface) {
            if (operation != null && operation.getInterface().equals(oIface)) {
                // Unregisters itself before removing the step, so later project events no longer
                // reach the removed step.
                getProject().removeProjectListener(projectListener);
                getTestCase().removeTestStep(GrpcStep.this);
            }
        }
    }

}
