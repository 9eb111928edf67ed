/*
 * A REST test step that finds its REST resource and method in the project, using the service name,
 * resource path and method name held in the step's REST request config. The endpoint and media
 * type are read from and written to that same request config. The method's parameters are copied
 * into metadata parameters once, at construction. The resource and method lookups run afresh on
 * every call. The operation name and resource content use the lookup result without a null check,
 * so the configured resource and method must exist in the project.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MCResourceType;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

public class RestMCTestStep extends ProMultiConfigurationTestStep {

    /**
     * Filled only by the constructor, and handed out by reference from getMetadataParameters.
     */
    private List<BaseMetadataParameter> metadataParameters = new ArrayList<BaseMetadataParameter>();

    public RestMCTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        super(testCase, config, forLoad);

        // This is a snapshot: parameters added to or edited on the REST method later are not
        // reflected in this step.
        loadMetadataParameters();
    }

    private void loadMetadataParameters() {
        RestMethod restMethod = findRestMethod();

        // When no matching method is found, the list stays empty rather than failing.
        if (restMethod != null) {
            List<RestParameterConfig> parameterList = restMethod.getConfig().getParameters().getParameterList();

            for (RestParameterConfig config : parameterList) {
                // The parameter style is looked up by its string form, with QUERY passed as the
                // default type.
                RestMetadataParameter mp = new RestMetadataParameter(config.getName(),
                        RestParameterType.get(config.getStyle().toString(), RestParameterType.QUERY), config.getValue());

                metadataParameters.add(mp);
            }
        }
    }

    @Override
    public List<BaseMetadataParameter> getMetadataParameters() {
        // This is the live list, so callers that change it change the step's own parameters.
        return metadataParameters;
    }

    @Override
    protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl(MultiConfigurationStepConfig config) {
        return new RestMCStepAssertableConfigImpl(config);
    }

    @Override
    public MCResourceType getResourceType() {
        return MCResourceType.RESOURCE;
    }

    @Override
    protected WsdlTestStepResult runInternal(WsdlTestStepResult testStepResult, SubmitContext submitContext) {
        return null;
    }

    @Override
    public String getProtocolName() {
        return MCProtocolType.REST.getDisplayableName();
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.REST;
    }

    @Override
    public RestResource getOperation() {
        // Resolved again on each call, and null when no resource holds the configured method.
        return findResource();
    }

    @Override
    public String getResourceContent() {
        // Throws NullPointerException when findResource finds no match.
        return getOperation().getFullPath();
    }

    @Override
    public String getOperationName() {
        // Same precondition: findRestMethod returns null when the resource or method cannot be
        // found.
        return findRestMethod().getMethod().getName();
    }

    @Override
    public String getConfigEndpoint() {
        return eventDrivenTestStepConfig.getRestRequestStep().getRestRequest().getEndpoint();
    }

    @Override
    protected void setConfigEndpointInternal(String endpointName) {
        eventDrivenTestStepConfig.getRestRequestStep().getRestRequest().setEndpoint(endpointName);
    }

    @Override
    public List<String> getPossibleMessageTypes() {
        List<String> messageTypes = new ArrayList<String>();
        // JSON is the only type offered, and it matches getDefaultMessageType.
        messageTypes.add(MessageType.JSON.getDisplayValue());
        return messageTypes;
    }

    @Override
    public void setMessageType(String msgType) {
        // The chosen type is stored as the media type of the REST request config.
        eventDrivenTestStepConfig.getRestRequestStep().getRestRequest().setMediaType(msgType);
    }

    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.JSON;
    }

    // Looks up the resource of the configured service and path that holds the configured method
    private RestResource findResource() {
        List<? extends Interface> interfaces = ModelSupport.getModelItemProject(this).getInterfaceList();

        for (Interface iface : interfaces) {
            // An interface must match on name and also be a REST service; interfaces with the same
            // name but another kind are skipped.
            if (iface.getName().equals(eventDrivenTestStepConfig.getRestRequestStep().getService())
                    && iface instanceof AbstractRestService) {
                // Several resources can share a full path, and the first one that contains the
                // named method wins.
                for (RestResource resource : ((AbstractRestService) iface)
                        .getResourcesByFullPath(eventDrivenTestStepConfig.getRestRequestStep().getResourcePath())) {
                    if (getWsdlModelItemByName(resource.getRestMethodList(),
                            eventDrivenTestStepConfig.getRestRequestStep().getMethodName()) != null)
                        return resource;
                }
            }
        }

        return null;
    }

    public RestMethod findRestMethod() {
        RestResource resource = findResource();
        if (resource == null)
            return null;

        // A non-null resource always comes from findResource's name check, so this looks the
        // method up again by the same name.
        return (RestMethod) getWsdlModelItemByName(resource.getRestMethodList(),
                eventDrivenTestStepConfig.getRestRequestStep().getMethodName());
    }


}
