/*
 * Binds a REST test step's assertions to its multi-configuration step config, passing the config
 * unchanged to the base class and adding nothing else.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;

/**
 * Assertions of a REST test step.
 */
public class RestMCStepAssertableConfigImpl extends MultiConfigurationTestStepAssertableConfigImpl {

    public RestMCStepAssertableConfigImpl(MultiConfigurationStepConfig config) {
        super(config);
    }
}
