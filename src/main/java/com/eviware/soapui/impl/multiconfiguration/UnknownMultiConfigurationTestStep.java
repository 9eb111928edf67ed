/*
 * Fallback multi-configuration step with no active step type, an empty protocol name and an empty
 * operation id, so no operation resolves. Each run is marked FAILED with an unknown-protocol
 * message.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class UnknownMultiConfigurationTestStep extends ProMultiConfigurationTestStep {

    private static final String UNKNOWN_PROTOCOL_MESSAGE = "Unknown test step protocol";

    public UnknownMultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return null;
    }

    @Override
    public String getProtocolName() {
        return "";
    }

    @Override
    protected String getOperationId() {
        return "";
    }

    @Override
    public WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context) {
        result.setStatus(TestStepResult.TestStepStatus.FAILED);
        result.addMessage(UNKNOWN_PROTOCOL_MESSAGE);
        return result;
    }
}
