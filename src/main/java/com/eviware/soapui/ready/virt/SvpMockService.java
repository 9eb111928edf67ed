package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.welvitro.ready.core.analytics.ReadyApiAnalytics;

/**
 * A virtual service (virt) of a project: a SOAP, REST or custom mock service.
 */
public interface SvpMockService extends MockService {

    /**
     * The data sources the virt's responses can read rows from; none unless the virt keeps any.
     */
    default VirtDataSources getDataSources() {
        return new VirtDataSources(this, null);
    }

    default String[] getCompleteAnalyticsStrings() {
        return new String[]{"Type", ReadyApiAnalytics.restOrSoap(this)};
    }
}
