/*
 * Matches only for one request value and one valid value whose parsed doubles satisfy request >=
 * valid; isCaseSensitive is ignored, and any other list size is no match.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GreaterThanOrEqualToOperatorProcessor implements OperatorProcessor {

    private static final Logger log = LoggerFactory.getLogger(GreaterThanOrEqualToOperatorProcessor.class);

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Multiple same keys with passed requestValues being sent/received
        // should not be allowed for these group of operators
        if (requestValues.size() != 1 || validValues.size() != 1)
            return false;

        try {
            // Both strings are parsed as doubles, so "1e2" reads as 100.
            double requestDoubleValues = Double.parseDouble(requestValues.get(0));
            double validDoubleValues = Double.parseDouble(validValues.get(0));
            // Equal numbers written differently match, e.g. "5" against "5.0".
            if (requestDoubleValues >= validDoubleValues) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // Unparseable text such as "abc" is logged and counts as no match.
            log.error("Failed to parse values as number. Only numerical values are allowed", e);
            return false;
        }
    }
}
