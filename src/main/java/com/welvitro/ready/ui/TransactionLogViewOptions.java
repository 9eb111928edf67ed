package com.welvitro.ready.ui;

/**
 * How a transaction log view is made: a comparison log also shows the messages of runs compared
 * with a baseline.
 */
public class TransactionLogViewOptions {
    private final boolean comparisonLog;

    public TransactionLogViewOptions(boolean comparisonLog) {
        this.comparisonLog = comparisonLog;
    }

    public boolean isComparisonLog() {
        return comparisonLog;
    }
}
