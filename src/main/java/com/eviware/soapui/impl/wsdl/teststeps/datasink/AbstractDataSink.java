/*
 * Base for data sinks that keep their settings as XML inside a DataSinkConfig. init stores the
 * config and owning step, creates an empty configuration if none exists, and hands a reader over
 * it to the subclass's load. saveConfig, which beforeSave calls, has the subclass write into a
 * builder and replaces the stored configuration with the result. finish, resolve and release do
 * nothing here.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

public abstract class AbstractDataSink implements DataSink {
    private DataSinkConfig config;
    private final String type;
    private final String description;
    private WsdlDataSinkTestStep dataSinkStep;

    protected AbstractDataSink(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * Throws NullPointerException if called before init, because dataSinkStep is only set there.
     */
    public WsdlTestCase getTestCase() {
        return dataSinkStep.getTestCase();
    }

    public void finish(TestCaseRunner runner, TestCaseRunContext runContext) {
    }

    public DataSinkConfig getConfig() {
        return config;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void resolve(ResolveContext<?> context) {
    }

    public abstract void addExternalDependency(List<ExternalDependency> dependencies);

    public WsdlDataSinkTestStep getDataSinkStep() {
        return dataSinkStep;
    }

    public void init(DataSinkConfig config, WsdlDataSinkTestStep step) {
        this.config = config;
        this.dataSinkStep = step;

        // Creating an empty configuration gives the reader below, and the later set in saveConfig,
        // an element to work on.
        if (config.getConfiguration() == null) {
            config.addNewConfiguration();
        }

        load(new XmlObjectConfigurationReader(config.getConfiguration()));
    }

    protected abstract void load(XmlObjectConfigurationReader reader);

    /**
     * Only swaps the config; subclass settings are not reloaded, so they stay as last loaded until
     * init runs again.
     */
    public void setConfig(DataSinkConfig config) {
        this.config = config;
    }

    public void release() {
    }

    public void beforeSave() {
        saveConfig();
    }

    /**
     * The subclass's save fills the builder first; its finished result then overwrites the whole
     * stored configuration.
     */
    public void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        save(builder);
        config.getConfiguration().set(builder.finish());
    }

    public PropertyExpansion[] getPropertyExpansions() {
        return null;
    }

    protected abstract void save(XmlObjectConfigurationBuilder builder);
}
