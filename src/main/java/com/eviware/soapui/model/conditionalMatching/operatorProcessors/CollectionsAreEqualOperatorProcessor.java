package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * When the request and valid values contain a list of values, CollectionsAreEqualOperatorProcessor is used in order to
 * test that the values are equal.
 */
public class CollectionsAreEqualOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Lists are not equal when the two lists are of different sizes
        if (requestValues.size() != validValues.size())
            return false;
        List<String> unmatchedValidValues = new ArrayList<>(validValues);
        // Order is ignored, so with equal sizes request ["b","a"] matches valid ["a","b"]. Two
        // empty lists pass the size check and give true.
        return requestValues.stream().filter(requestValue ->
                !validValuesContainsRequestValue(requestValue, unmatchedValidValues, isCaseSensitive))
                .findFirst()
                .isEmpty();
    }

    /**
     * Case-insensitive mode compares with equalsIgnoreCase, so "Yes" is found among ["yes"].
     * A found value is removed from the given list so it can be matched only once.
     */
    private boolean validValuesContainsRequestValue(String requestValue, List<String> validValues, boolean isCaseSensitive) {
        Optional<String> match = validValues.stream().filter(validValue ->
                isCaseSensitive ? validValue.equals(requestValue) : validValue.equalsIgnoreCase(requestValue))
                .findFirst();
        match.ifPresent(validValues::remove);
        return match.isPresent();
    }
}
