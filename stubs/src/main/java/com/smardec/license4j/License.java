// Stand-in for the licence library's licence: named features plus the issuer's signature.
package com.smardec.license4j;

import java.util.LinkedHashMap;
import java.util.Map;

public class License {
    final Map<String, Object> features = new LinkedHashMap<>();
    String signature;

    public void addFeature(String name, Object value) {
        features.put(name, value);
    }

    public Object getFeature(String name) {
        return features.get(name);
    }

    public String getFeatureAsString(String name) {
        Object value = features.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
