// Stand-in for swingx's regular-expression row filter with the accept-null option of the swingx
// version the callers were written against (the served swingx lacks that option).
package org.jdesktop.swingx.decorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class PatternFilter extends Filter implements PatternMatcher {
    private final List<Integer> toPrevious = new ArrayList<>();
    protected Pattern pattern;
    private boolean acceptNull;

    public PatternFilter(String regex, int matchFlags, int column) {
        super(column);
        setPattern(regex, matchFlags);
    }

    public void setPattern(String regex, int matchFlags) {
        setPattern(Pattern.compile(regex == null ? ".*" : regex, matchFlags));
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
        refresh();
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setAcceptNull(boolean acceptNull) {
        this.acceptNull = acceptNull;
        refresh();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void reset() {
        toPrevious.clear();
        fromPrevious = new int[Math.max(getInputSize(), 0)];
        Arrays.fill(fromPrevious, -1);
    }

    @Override
    protected void filter() {
        int size = getInputSize();
        for (int i = 0; i < size; i++) {
            if (test(i)) {
                fromPrevious[i] = toPrevious.size();
                toPrevious.add(i);
            }
        }
    }

    public boolean test(int row) {
        // Swingx also rejects columns the adapter marks untestable; here only a missing pattern or
        // adapter fails, and a null cell yields the acceptNull flag.
        if (pattern == null || adapter == null) {
            return false;
        }
        Object value = getInputValue(row, getColumnIndex());
        return value == null ? acceptNull : pattern.matcher(value.toString()).find();
    }

    @Override
    public int getSize() {
        return toPrevious.size();
    }

    @Override
    protected int mapTowardModel(int row) {
        return toPrevious.get(row);
    }
}
