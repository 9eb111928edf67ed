/*
 * Maps each type name to its data source class and serves one shared registry through get, which
 * builds it on first use. addNewConfig gives a step its data source configuration, reusing the one
 * already present and adding one only when none exists.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.registry.AbstractRegistry;

/**
 * Registry for DataSource implementations
 */
public class DataSourceRegistry extends AbstractRegistry<DataSource, DataSourceConfig, WsdlDataSourceTestStep> {
    private static DataSourceRegistry instance;

    /**
     * Constructs the registry, registers datasources
     */

    public DataSourceRegistry() {
        mapType("JDBC", JdbcDataSource.class);
        mapType("File", FileDataSource.class);
        mapType("Groovy", GroovyDataSource.class);
        mapType("XML", XmlDataSource.class);
        mapType("Directory", DirectoryDataSource.class);
        mapType("Excel", ExcelDataSource.class);
        mapType("Grid", GridDataSource.class);
        mapType("Data Connection", JDBCConnectionDataSource.class);
    }

    /**
     * Singleton-access
     */

    public synchronized static DataSourceRegistry get() {
        // Synchronized so concurrent first calls still build a single instance.
        if (instance == null)
            instance = new DataSourceRegistry();

        return instance;
    }

    @Override
    protected DataSourceConfig addNewConfig(WsdlDataSourceTestStep source) {
        DataSourceStepConfig config = source.getDataSourceStepConfig();
        // An existing configuration is returned as is, so the step keeps its current settings.
        if (config.getDataSource() != null) {
            return config.getDataSource();
        } else {
            return config.addNewDataSource();
        }
    }
}
