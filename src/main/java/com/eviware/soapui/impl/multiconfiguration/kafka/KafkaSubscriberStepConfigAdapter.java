package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepConfigAdapter;

/**
 * Authorization profile of a Kafka subscribe test step, per environment.
 */
public class KafkaSubscriberStepConfigAdapter extends MultiConfigurationTestStepConfigAdapter {

    public KafkaSubscriberStepConfigAdapter(MultiConfigurationStepConfig config) {
        super(config);
    }
}
