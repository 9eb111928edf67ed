/*
 * Links one mock response to its virt data source, looked up through the owning SvpMockService by
 * the name the response currently holds. The row lookup serves dispatch. The add/remove pair copy
 * data-source columns as "${name}" properties onto a dispatch step and register or drop a property
 * listener. Nothing is cached: each call resolves the data source again.
 */
package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.license.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockResponseProHelper {

    private final GenericMockResponse mockResponse;
    private static final Logger logger = LoggerFactory.getLogger(MockResponseProHelper.class);

    public MockResponseProHelper(GenericMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }

    public StringToStringMap nextRowInDataSource(MockRunContext context) {
        try {
            // Returns null when the ServiceV check fails, when no data source is named, or on any
            // exception, which is logged; otherwise the data source supplies the next row for the
            // context's mock runner.
            if (!LicenseCheckUtils.userHasAccessToServiceV()) return null;

            VirtDataSource virtDataSource = getVirtDataSource();
            if (virtDataSource == null) return null;

            return virtDataSource.next(context.getMockRunner(), context);
        } catch (Exception e) {
            logger.error("Error getting next row in Virt DataSource", e);
            return null;
        }
    }

    public VirtDataSource getVirtDataSource() {
        String dataSourceName = mockResponse.getDataSourceName();
        if (StringUtils.hasContent(dataSourceName)) {
            // Casts the mock service to SvpMockService, so another service type throws
            // ClassCastException to the caller, except inside nextRowInDataSource, which catches
            // it.
            return ((SvpMockService) mockResponse.getMockOperation().getMockService()).getDataSources().getVirtDataSource(dataSourceName);
        }

        return null;
    }

    public StringList getDataSourceProperties() {
        VirtDataSource virtDataSource = getVirtDataSource();
        if (virtDataSource == null) return new StringList();

        return virtDataSource.getOrderedPropertyNames();
    }

    public void addNewDataSourceProperties(MutableTestPropertyHolder dispatchResponseStep, TestPropertyListener dataSourcePropertyListener) {
        for (String property : getDataSourceProperties()) {
            // Each column becomes a step property whose value is an expansion of the same name;
            // for example, column "city" gets "${city}".
            dispatchResponseStep.addProperty(property).setValue(String.format("${%s}", property));
        }
        // Without a data source the loop above added nothing, and the listener is not registered
        // either.
        if (getVirtDataSource() != null) getVirtDataSource().addTestPropertyListener(dataSourcePropertyListener);
    }

    public void removeOldDataSourceProperties(MutableTestPropertyHolder dispatchResponseStep, TestPropertyListener dataSourcePropertyListener) {
        // The lookup uses the response's current data-source name, so this must run before that
        // name changes if the old source's properties and listener are to be removed.
        if (getVirtDataSource() == null) return;
        for (String property : getDataSourceProperties()) {
            dispatchResponseStep.removeProperty(property);
        }
        getVirtDataSource().removeTestPropertyListener(dataSourcePropertyListener);
    }
}
