/*
 * Matches only for exactly one request value and one valid value whose parsed doubles satisfy
 * request <= valid; isCaseSensitive plays no part, and any other list size is no match.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LessThanOrEqualToOperatorProcessor implements OperatorProcessor {

    private static final Logger log = LoggerFactory.getLogger(LessThanOrEqualToOperatorProcessor.class);

    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues,
                                                       @Nonnull List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Multiple same keys with passed requestValues being sent/received
        // should not be allowed for these group of operators
        if (requestValues.size() != 1 || validValues.size() != 1)
            return false;

        try {
            // "NaN" parses to NaN, which makes the comparison below false.
            double requestDoubleValues = Double.parseDouble(requestValues.get(0));
            double validDoubleValues = Double.parseDouble(validValues.get(0));
            // Unlike the strict comparison, equal numbers match, e.g. "2.50" against "2.5".
            if (requestDoubleValues <= validDoubleValues) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from either parse is logged and yields false.
            log.error("Failed to parse values as number. Only numerical values are allowed", e);
            return false;
        }
    }
}
