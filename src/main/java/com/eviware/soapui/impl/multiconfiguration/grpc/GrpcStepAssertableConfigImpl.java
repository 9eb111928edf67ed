/*
 * gRPC-specific type for the assertion storage of a multi-configuration step; every call goes
 * unchanged to the inherited config-backed assertion list.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;

/**
 * Assertions of a gRPC test step.
 */
public class GrpcStepAssertableConfigImpl extends MultiConfigurationTestStepAssertableConfigImpl {

    public GrpcStepAssertableConfigImpl(MultiConfigurationStepConfig config) {
        super(config);
    }
}
