/*
 * Binds a Kafka subscribe step's stored configuration to the shared multi-configuration assertion
 * handling, adding no behaviour of its own to the base class.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;

/**
 * Assertions of a Kafka subscribe test step.
 */
public class KafkaSubscriberStepAssertableConfigImpl extends MultiConfigurationTestStepAssertableConfigImpl {

    public KafkaSubscriberStepAssertableConfigImpl(MultiConfigurationStepConfig config) {
        super(config);
    }
}
