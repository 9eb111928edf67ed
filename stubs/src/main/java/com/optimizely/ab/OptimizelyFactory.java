// Stand-in for the feature-flag client factory. The datafile service is outside this machine's
// reach, so the instance made from an SDK key has no datafile and callers use their bundled one.
package com.optimizely.ab;

public class OptimizelyFactory {
    public static Optimizely newDefaultInstance(String sdkKey) {
        return new Optimizely(null);
    }
}
