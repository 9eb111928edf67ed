package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Valid values are alternatives for a single request value.
 */
public class EqualsOneOfOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues,
                                                       @Nonnull List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Multiple same keys with passed requestValues being sent/received
        // should not be allowed for these group of operators
        if (requestValues.size() != 1 || validValues.isEmpty())
            return false;

        // True if any alternative matches, e.g. "B" against ["a","b"] when case-insensitive.
        return validValues.stream().anyMatch(validValue ->
                isCaseSensitive ? validValue.equals(requestValues.get(0)) :
                        validValue.equalsIgnoreCase(requestValues.get(0)));
    }
}
