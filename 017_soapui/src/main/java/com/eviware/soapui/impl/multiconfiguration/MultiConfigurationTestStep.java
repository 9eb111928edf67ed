package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ConditionalAssertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;

import java.beans.PropertyChangeListener;

/**
 * Abstract base for test steps that combine an API connection, auth profiles, conditional
 * assertions and sampling. It only passes constructor arguments through.
 */
public abstract class MultiConfigurationTestStep extends WsdlTestStepWithProperties implements ApiConnection, PropertyChangeListener, ConditionalAssertable, AuthProfileHolderContainer, SamplerTestStep {
    protected MultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
        super(testCase, config, hasEditor, forLoadTest);
    }

    public abstract Operation getOperation();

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
}
