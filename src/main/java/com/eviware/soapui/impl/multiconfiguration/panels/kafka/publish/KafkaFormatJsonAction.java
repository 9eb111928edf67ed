/*
 * JSON formatting action for the Kafka message editor that judges validity by running Jackson's
 * streaming parser over the whole text.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.rest.panels.request.views.json.actions.FormatJsonAction;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class KafkaFormatJsonAction extends FormatJsonAction {
    private final static Logger LOG = LogManager.getLogger(KafkaFormatJsonAction.class);

    public KafkaFormatJsonAction(String name, RSyntaxTextArea target, boolean applyCopy) {
        super(name, target, applyCopy);
    }

    public KafkaFormatJsonAction(RSyntaxTextArea textArea) {
        super(textArea);
    }

    @Override
    protected boolean isValidJson(String editorContent) {
        boolean isValid = false;

        try {
            JsonParser jsonParser = new ObjectMapper().getJsonFactory().createJsonParser(editorContent);

            // Reads every token; a syntax error anywhere throws, while empty text yields no token
            // and counts as valid.
            while (jsonParser.nextToken() != null) {
            }

            isValid = true;
        } catch (Exception e) {
            // Any failure is logged and reported as invalid rather than thrown.
            LOG.error(e.getMessage());
        }

        return isValid;
    }
}
