/*
 * Copies the whole document text into the producer message content of the current step on each
 * update call; with no step set, updates are ignored, which release relies on.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.support.DocumentListenerAdapter;

import javax.swing.text.Document;

class KafkaProducerDocumentListener extends DocumentListenerAdapter {
    private KafkaPublisherStep step;

    @Override
    public void update(Document document) {
        if (step != null) {
            step.setProducerMessageContent(getText(document));
        }
    }

    public void setMultiConfigurationTestStep(KafkaPublisherStep step) {
        this.step = step;
    }
}
