package com.eviware.soapui.impl.multiconfiguration.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;

/**
 * Copies the text of a message editor into the step it belongs to; does nothing without a step.
 */
public class MetadataDocumentListener implements DocumentListener {

    private ProMultiConfigurationTestStep testStep;

    public void setMultiConfigurationTestStep(ProMultiConfigurationTestStep testStep) {
        this.testStep = testStep;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    private void update(Document document) {
        if (testStep == null) {
            return;
        }
        try {
            testStep.setMessageContent(document.getText(0, document.getLength()));
        } catch (BadLocationException e) {
            // the whole document is always in range
        }
    }
}
