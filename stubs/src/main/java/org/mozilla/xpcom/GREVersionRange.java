// Stand-in for the browser engine's accepted runtime version range.
package org.mozilla.xpcom;

public class GREVersionRange {
    private final String lower;
    private final String upper;

    public GREVersionRange(String lower, boolean lowerInclusive, String upper, boolean upperInclusive) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public String toString() {
        return lower + " - " + upper;
    }
}
