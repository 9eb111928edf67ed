/*
 * Builds one VirtDataSource per entry of a virt's data source config, in config order, and finds
 * one by name.
 */
package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.config.VirtDataSourcesConfig;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources of a virt, built from its stored config.
 */
public class VirtDataSources {

    private final List<VirtDataSource> dataSources = new ArrayList<>();

    public VirtDataSources(ModelItem owner, VirtDataSourcesConfig config) {
        // A null config gives an empty collection, as SvpMockService's default getDataSources
        // passes, so every lookup then returns null.
        if (config != null) {
            for (DataSourceConfig dataSourceConfig : config.getVirtDataSourceList()) {
                dataSources.add(new VirtDataSource(owner, dataSourceConfig));
            }
        }
    }

    public VirtDataSource getVirtDataSource(String name) {
        for (VirtDataSource dataSource : dataSources) {
            // Names are compared exactly; with duplicate names the first in config order is
            // returned.
            if (dataSource.getName().equals(name)) {
                return dataSource;
            }
        }
        return null;
    }
}
