package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.registry.RegistryEntry;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.List;

import javax.swing.JComponent;

/**
 * Interface for a datasource implementation
 */
public interface DataSource extends RegistryEntry<DataSourceConfig, WsdlDataSourceTestStep> {
    /**
     * Prepare data source for use during test.
     */

    void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> names);

    /**
     * Read the source data.
     */

    void load(TestCaseRunner runner, TestCaseRunContext context, List<String> names);

    /**
     * Reads the next set of input data from the source.
     */

    StringToStringMap next(TestCaseRunner runner, TestCaseRunContext context, List<String> names);

    /**
     * Retrieves the configured component for this datasource
     */

    JComponent getComponent();

    JComponent getPreparedProperties();

    /**
     * Retrieves the type of this datasource implementation
     */

    String getType();

    /**
     * Retrieves a nice name for this datasource
     */

    String getDescription();

    /**
     * Called after the run. DBDataSource closes its connection here.
     */
    void finish(TestCaseRunner runner, TestCaseRunContext context);

    /**
     * Retrieves the underlying config-object
     */

    DataSourceConfig getConfig();

    /**
     * Sets this datasource's config
     */

    void setConfig(DataSourceConfig config);

    /**
     * Called when the data source is discarded. DBDataSource clears its query and the step's
     * properties here.
     */
    void release();

    /**
     * DBDataSource reports true while a result set is held, so it is true between load and finish.
     */
    boolean isLoaded();

    /**
     * May return null; AbstractDataSource always does.
     */
    PropertyExpansion[] getPropertyExpansions();

    /**
     * Implementations may need prepare before load. DBDataSource opens its connection in prepare,
     * queries it in load, and then returns null from next once exhausted.
     */
    boolean isExhausted();

    void resolve(ResolveContext<?> context);
}
