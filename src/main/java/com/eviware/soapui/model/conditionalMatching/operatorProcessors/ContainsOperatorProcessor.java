package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

/**
 * Single values are matched as substrings, but lists are matched by exact element equality through
 * the subset processor.
 */
public class ContainsOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // With more than one value on either side, the operator evaluates to
        // true only if every valid value equals one of the request values.
        if (requestValues.size() <= 1 && validValues.size() <= 1) {
            // An empty side never matches, even when both sides are empty.
            if (requestValues.size() == 0 || validValues.size() == 0)
                return false;
            // Both sides are lowercased in the default locale before the substring test, so
            // "FooBar" contains "bar".
            return isCaseSensitive ? requestValues.get(0).contains(validValues.get(0)) :
                    requestValues.get(0).toLowerCase().contains(validValues.get(0).toLowerCase());
        }
        return new CollectionContainsSubsetOperatorProcessor().
                isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive);
    }
}
