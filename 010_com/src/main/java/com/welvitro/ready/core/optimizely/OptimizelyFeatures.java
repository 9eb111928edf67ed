package com.welvitro.ready.core.optimizely;

public interface OptimizelyFeatures {
    /**
     * Flag key checked by OptimizelyManager.isAmfEnabled; it must match the feature key in the
     * Optimizely datafile.
     */
    String PROTOCOL_AMF = "protocol-amf";
}
