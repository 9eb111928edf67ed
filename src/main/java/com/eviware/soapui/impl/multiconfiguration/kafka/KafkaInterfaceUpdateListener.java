package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Told when the Kafka operation behind a step changed, so the shown message is reloaded.
 */
public interface KafkaInterfaceUpdateListener {

    void updateMessage();
}
