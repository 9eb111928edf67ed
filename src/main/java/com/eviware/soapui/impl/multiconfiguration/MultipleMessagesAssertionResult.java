/*
 * Keeps one assertion status per received message in the order the add calls came, and tallies
 * them; index i in get matches the i-th add call.
 */
package com.eviware.soapui.impl.multiconfiguration;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.testsuite.Assertable;

/**
 * The results of one assertion over the messages a step received, one per message in order.
 */
public class MultipleMessagesAssertionResult {

    private final List<MessageAssertionResult> results = new ArrayList<>();

    public void add(Assertable.AssertionStatus status) {
        results.add(new MessageAssertionResult(status));
    }

    public MessageAssertionResult get(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getMessagesCount() - 1.
        return results.get(index);
    }

    public int getMessagesCount() {
        return results.size();
    }

    public int getPassedMessagesCount() {
        return count(Assertable.AssertionStatus.VALID);
    }

    public int getFailedMessagesCount() {
        return count(Assertable.AssertionStatus.FAILED);
    }

    /**
     * Counts by exact status match. For example, adding VALID, FAILED and VALID gives 3 messages,
     * 2 passed and 1 failed; any other status raises only the message count.
     */
    private int count(Assertable.AssertionStatus status) {
        int count = 0;
        for (MessageAssertionResult result : results) {
            if (result.getAssertionStatus() == status) {
                count++;
            }
        }
        return count;
    }

    public static class MessageAssertionResult {
        private final Assertable.AssertionStatus assertionStatus;

        MessageAssertionResult(Assertable.AssertionStatus assertionStatus) {
            this.assertionStatus = assertionStatus;
        }

        public Assertable.AssertionStatus getAssertionStatus() {
            return assertionStatus;
        }
    }
}
