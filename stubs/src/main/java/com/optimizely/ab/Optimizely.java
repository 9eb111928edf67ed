// Stand-in for the feature-flag client: reads a datafile (JSON) and decides a flag for a user from
// the flag's rollout rules (running rule, traffic allocation bucketed by MurmurHash3 of user and rule).
// Audience conditions are not evaluated: a rule applies to every user.
package com.optimizely.ab;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Optimizely {
    private final JsonNode datafile;

    Optimizely(JsonNode datafile) {
        this.datafile = datafile;
    }

    public static Builder builder() {
        return new Builder();
    }

    public JsonNode getOptimizelyConfig() {
        return datafile;
    }

    public Boolean isFeatureEnabled(String featureKey, String userId, Map<String, ?> attributes) {
        if (datafile == null || userId == null) {
            return false;
        }
        for (JsonNode feature : datafile.path("featureFlags")) {
            if (!featureKey.equals(feature.path("key").asText())) {
                continue;
            }
            for (JsonNode rollout : datafile.path("rollouts")) {
                if (!rollout.path("id").asText().equals(feature.path("rolloutId").asText())) {
                    continue;
                }
                for (JsonNode rule : rollout.path("experiments")) {
                    if (!"Running".equals(rule.path("status").asText())) {
                        continue;
                    }
                    int bucket = (int) ((Hashing.murmur3_32_fixed(1).hashString(userId + rule.path("id").asText(),
                            StandardCharsets.UTF_8).asInt() & 0xFFFFFFFFL) * 10000 / 0x100000000L);
                    for (JsonNode allocation : rule.path("trafficAllocation")) {
                        if (bucket < allocation.path("endOfRange").asInt()) {
                            for (JsonNode variation : rule.path("variations")) {
                                if (variation.path("id").asText().equals(allocation.path("entityId").asText())) {
                                    return variation.path("featureEnabled").asBoolean();
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // The client holds no threads or connections here, so closing it has nothing to release.
    public void close() {
    }

    public static class Builder {
        private String datafile;

        public Builder withDatafile(String datafile) {
            this.datafile = datafile;
            return this;
        }

        public Optimizely build() {
            try {
                return new Optimizely(datafile == null ? null : new ObjectMapper().readTree(datafile));
            } catch (Exception e) {
                return new Optimizely(null);
            }
        }
    }
}
