package com.welvitro.ready.core.optimizely;

public interface OptimizelyFeatures {
    /**
     * Flag key checked by OptimizelyManager.isAmfEnabled; it must match the feature key in the
     * Optimizely datafile.
     */
    String PROTOCOL_AMF = "protocol-amf";

    /**
     * Flag key checked by OptimizelyManager.isImportAsyncApiEnabled.
     */
    String IMPORT_ASYNC_API = "import-async-api";
}
