package com.eviware.soapui.impl.multiconfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-assertion results over the messages of a step's last run, and which message is selected
 * (-1 for all).
 */
public class AssertionResultsSupport {

    private final ProMultiConfigurationTestStep testStep;
    private final Map<String, MultipleMessagesAssertionResult> results = new HashMap<>();
    private int selectedMessageAssertionResultIndex = -1;

    public AssertionResultsSupport(ProMultiConfigurationTestStep testStep) {
        this.testStep = testStep;
    }

    public ProMultiConfigurationTestStep getTestStep() {
        return testStep;
    }

    /**
     * Never null: an assertion without results gets an empty result list.
     */
    public synchronized MultipleMessagesAssertionResult getAssertionResult(String assertionName) {
        return results.computeIfAbsent(assertionName, name -> new MultipleMessagesAssertionResult());
    }

    public synchronized void clearAssertionResults() {
        results.clear();
        selectedMessageAssertionResultIndex = -1;
    }

    public int getSelectedMessageAssertionResultIndex() {
        return selectedMessageAssertionResultIndex;
    }

    public void setSelectedMessageAssertionResultIndex(int index) {
        this.selectedMessageAssertionResultIndex = index;
    }

    public void release() {
        clearAssertionResults();
    }
}
