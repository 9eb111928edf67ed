/*
 * Base for data sources that keeps the type and description, the owning test step and its
 * configuration object. init must run first: it stores the config and step, creates the inner
 * configuration element when it is missing, and then hands that element to the subclass's load.
 * saveConfig runs the reverse path: the subclass's save fills a builder, and the result is written
 * back into that element. Hooks such as finish, release and resolve do nothing here, so subclasses
 * override only what they need.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

/**
 * Abstract datasource implementation
 */
public abstract class AbstractDataSource implements DataSource {
    private final String type;

    private final String description;

    private WsdlDataSourceTestStep dataSourceStep;

    private DataSourceConfig config;

    protected AbstractDataSource(String type, String description) {
        this.type = type;

        this.description = description;
    }

    public WsdlTestCase getTestCase() {
        // Depends on init having set the step; before that the step is null.
        return dataSourceStep.getTestCase();
    }

    /**
     * Default implementation does nothing
     */

    public void finish(TestCaseRunner runner, TestCaseRunContext runContext) {

    }

    public DataSourceConfig getConfig() {
        return config;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public WsdlDataSourceTestStep getDataSourceStep() {
        return dataSourceStep;
    }

    public void init(DataSourceConfig config, WsdlDataSourceTestStep dataSourceStep) {
        this.config = config;
        this.dataSourceStep = dataSourceStep;

        // Creating the element here means load always gets a reader over a real element, and
        // saveConfig later has an element to set.
        if (config.getConfiguration() == null) {
            config.addNewConfiguration();
        }

        load(new XmlObjectConfigurationReader(config.getConfiguration()));
    }

    protected abstract void load(XmlObjectConfigurationReader oldConfiguration);

    public void setConfig(DataSourceConfig config) {
        this.config = config;
    }

    public void release() {
    }

    public void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        save(builder);

        config.getConfiguration().set(builder.finish());
    }

    public PropertyExpansion[] getPropertyExpansions() {
        // Returns null rather than an empty array, so callers must handle null.
        return null;
    }

    protected abstract void save(XmlObjectConfigurationBuilder builder);

    public void resolve(ResolveContext<?> context) {
    }

    public abstract void addExternalDependency(List<ExternalDependency> holders);
}
