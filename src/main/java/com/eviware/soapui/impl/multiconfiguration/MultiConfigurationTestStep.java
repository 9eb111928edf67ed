package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanelHandler;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.ConditionalAssertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract base for test steps that combine an API connection, auth profiles, conditional
 * assertions and sampling. It only passes constructor arguments through.
 */
public abstract class MultiConfigurationTestStep extends WsdlTestStepWithProperties implements ApiConnection, PropertyChangeListener, ConditionalAssertable, AuthProfileHolderContainer, SamplerTestStep {
    protected MultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
        super(testCase, config, hasEditor, forLoadTest);
    }

    /** The operation the step targets; each kind of step returns its own type of operation. */
    public abstract <T extends Operation> T getOperation();

    public abstract String getEndpoint();

    public abstract void setEndpoint(String endpoint);

    /** The message the step sends; null for steps without one. */
    public String getMessageContent() {
        return null;
    }

    public void setMessageContent(String messageContent) {
    }

    /** The resource or method the step targets; null for steps without one. */
    public String getResourceContent() {
        return null;
    }

    public MCResourceType getResourceType() {
        return null;
    }

    private TopPanelHandler topPanelHandler;

    /** The top panel of the step's open editor; null while none shows one. */
    public TopPanelHandler getTestStepTopPanelHandler() {
        return topPanelHandler;
    }

    public void setTestStepTopPanelHandler(TopPanelHandler topPanelHandler) {
        this.topPanelHandler = topPanelHandler;
    }

    /** CANCELED when the test case run of the submit was canceled meanwhile, FAILED otherwise. */
    protected TestStepResult.TestStepStatus getFailedResultBasedOnRunContext(Submit submit) {
        if (submit != null && submit.getContext() instanceof TestCaseRunContext) {
            TestCaseRunContext context = (TestCaseRunContext) submit.getContext();
            if (context.getTestRunner() != null && context.getTestRunner().getStatus() == TestRunner.Status.CANCELED) {
                return TestStepResult.TestStepStatus.CANCELED;
            }
        }
        return TestStepResult.TestStepStatus.FAILED;
    }

    /** The message type a new message of the step gets; null for steps without messages. */
    public MessageType getDefaultMessageType() {
        return null;
    }

    public List<String> getPossibleMessageTypes(boolean consumeMessageTypes) {
        return new ArrayList<>();
    }

    public List<BaseMetadataParameter> getMetadataParameters() {
        return new ArrayList<>();
    }

    /** Whether an auth profile of the given type can be chosen for the step. */
    protected boolean isAuthProfileTypeAllowed(String authProfileType) {
        return true;
    }

    /** The first of the items with the given name, or null. */
    public static ModelItem getWsdlModelItemByName(Collection<? extends ModelItem> items, String name) {
        return ModelSupport.findModelItemByName(items, name);
    }
}
