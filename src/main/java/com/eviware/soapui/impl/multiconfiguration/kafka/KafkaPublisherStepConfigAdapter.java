package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepConfigAdapter;

/**
 * Authorization profile of a Kafka publish test step, per environment.
 */
public class KafkaPublisherStepConfigAdapter extends MultiConfigurationTestStepConfigAdapter {

    public KafkaPublisherStepConfigAdapter(MultiConfigurationStepConfig config) {
        super(config);
    }
}
