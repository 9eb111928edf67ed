package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

/**
 * When the request and valid values contain a list of values, CollectionContainsSubsetOperatorProcessor is used in
 * order to ensure that every valid value is present among the request values.
 */
public class CollectionContainsSubsetOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // An empty validValues list gives true, because no valid value can be missing from the
        // request. Each valid value is looked up on its own, so request ["a","b","c"] satisfies
        // valid ["c","a"].
        return validValues.stream().filter(validValue ->
                !requestValuesContainsValidValue(validValue, requestValues, isCaseSensitive))
                .findFirst()
                .isEmpty();
    }

    /**
     * Case-insensitive mode compares with equalsIgnoreCase, so "ABC" is found among ["abc"].
     */
    private boolean requestValuesContainsValidValue(String validValue, List<String> requestValues, boolean isCaseSensitive) {
        return requestValues.stream().filter(requestValue ->
                isCaseSensitive ? validValue.equals(requestValue) : validValue.equalsIgnoreCase(requestValue))
                .findFirst()
                .isPresent();
    }
}
