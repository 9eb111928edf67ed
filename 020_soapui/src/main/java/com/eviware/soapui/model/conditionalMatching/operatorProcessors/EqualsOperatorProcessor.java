/*
 * Compares request values with valid values for equality. With at most one value on each side, the
 * two strings are compared, ignoring case unless isCaseSensitive is set; longer lists go to
 * CollectionsAreEqualOperatorProcessor.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class EqualsOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // If more than one value is present on either side, the values
        // are matched using CollectionsAreEqualOperatorProcessor.
        if (requestValues.size() <= 1 && validValues.size() <= 1) {
            // An empty side never matches, even [] against [].
            if (requestValues.size() == 0 || validValues.size() == 0)
                return false;
            return isCaseSensitive ? requestValues.get(0).equals(validValues.get(0)) :
                    requestValues.get(0).equalsIgnoreCase(validValues.get(0));
        }
        // Example: [a, b] against [B, a] matches when case-insensitive.
        return new CollectionsAreEqualOperatorProcessor().
                isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive);
    }
}
