/*
 * gRPC-specific type for the per-environment auth profile adapter; reading, adding and removing
 * the auth spec all behave as in the inherited adapter.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepConfigAdapter;

/**
 * Authorization profile of a gRPC test step, per environment.
 */
public class GrpcStepAuthProfileHolderConfigAdapter extends MultiConfigurationTestStepConfigAdapter {

    public GrpcStepAuthProfileHolderConfigAdapter(MultiConfigurationStepConfig config) {
        super(config);
    }
}
