/*
 * Maps each data-sink type name to its implementing class and hands out one shared, lazily created
 * registry. When a sink needs configuration for a step, the registry gives it the step's existing
 * DataSink element or adds one if none exists.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.config.DataSinkStepConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.support.registry.AbstractRegistry;

public class DataSinkRegistry extends AbstractRegistry<DataSink, DataSinkConfig, WsdlDataSinkTestStep> {
    private static DataSinkRegistry instance;

    public DataSinkRegistry() {
        // These type names are the keys used to pick an implementation; ExcelDataSink's TYPE
        // constant equals the "Excel" key.
        mapType( "File", FileDataSink.class );
        mapType( "JDBC", JdbcDataSink.class );
        mapType( "Groovy", GroovyDataSink.class );
        mapType( "Excel", ExcelDataSink.class );
        mapType( "Property", PropertyDataSink.class );
        mapType( "Data Connection", JDBCConnectionDataSink.class );
        mapType( "SubReport", SubReportDataSink.class );
    }

    /**
     * Synchronized so that concurrent first calls cannot each build their own registry.
     */
    public synchronized static DataSinkRegistry get() {
        if( instance == null )
            instance = new DataSinkRegistry();
        return instance;
    }

    @Override
    protected DataSinkConfig addNewConfig(WsdlDataSinkTestStep dataSinkTestStep) {
        DataSinkStepConfig dataSourceStepConfig = dataSinkTestStep.getDataSinkStepConfig();
        // Reusing an existing element means repeated calls for the same step do not add a second
        // DataSink element to its config.
        if( dataSourceStepConfig.getDataSink() != null )
            return dataSourceStepConfig.getDataSink();
        else
            return dataSourceStepConfig.addNewDataSink();
    }
}
