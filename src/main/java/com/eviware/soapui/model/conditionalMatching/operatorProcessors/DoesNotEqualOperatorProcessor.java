/*
 * Negates EqualsOperatorProcessor, so "a" against "b" matches. Equality is false when a side is
 * empty, so [] against ["a"] matches too, and lists of different sizes always match.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class DoesNotEqualOperatorProcessor implements OperatorProcessor {

    private final EqualsOperatorProcessor equalsOperatorProcessor;

    public DoesNotEqualOperatorProcessor(EqualsOperatorProcessor equalsOperatorProcessor) {
        this.equalsOperatorProcessor = equalsOperatorProcessor;
    }

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        return !equalsOperatorProcessor.isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive);
    }
}
