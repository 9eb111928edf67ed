/*
 * Fits the assertion-list calls that assertion support expects onto a multi-configuration step
 * config by passing each call to the config object it holds. The setter swaps that object, and
 * every later read or write then goes to the new one.
 */
package com.eviware.soapui.impl.multiconfiguration;

import java.util.List;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;

/**
 * Keeps the assertions of an event-driven or API test step in the step's config.
 */
public class MultiConfigurationTestStepAssertableConfigImpl implements AssertableConfig {

    private MultiConfigurationStepConfig eventDrivenTestStepConfig;

    public MultiConfigurationTestStepAssertableConfigImpl(MultiConfigurationStepConfig config) {
        this.eventDrivenTestStepConfig = config;
    }

    public MultiConfigurationStepConfig getEventDrivenTestStepConfig() {
        return eventDrivenTestStepConfig;
    }

    public void setEventDrivenTestStepConfig(MultiConfigurationStepConfig config) {
        this.eventDrivenTestStepConfig = config;
    }

    @Override
    public List<TestAssertionConfig> getAssertionList() {
        return eventDrivenTestStepConfig.getAssertionList();
    }

    @Override
    public TestAssertionConfig addNewAssertion() {
        return eventDrivenTestStepConfig.addNewAssertion();
    }

    @Override
    public TestAssertionConfig insertAssertion(TestAssertionConfig source, int ix) {
        // A fresh assertion is made at position ix and source is copied into it, so the returned
        // config belongs to the step config and is not source itself.
        TestAssertionConfig config = eventDrivenTestStepConfig.insertNewAssertion(ix);
        config.set(source);
        return config;
    }

    @Override
    public void removeAssertion(int ix) {
        eventDrivenTestStepConfig.removeAssertion(ix);
    }
}
