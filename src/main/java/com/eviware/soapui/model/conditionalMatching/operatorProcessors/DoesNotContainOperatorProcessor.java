/*
 * Negates ContainsOperatorProcessor, so one request value matches when it lacks the valid value as
 * a substring, e.g. "abc" against "x". An empty list against at most one value also matches,
 * because the wrapped check returns false there.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class DoesNotContainOperatorProcessor implements OperatorProcessor {

    private final ContainsOperatorProcessor containsOperatorProcessor;

    public DoesNotContainOperatorProcessor(ContainsOperatorProcessor containsOperatorProcessor) {
        this.containsOperatorProcessor = containsOperatorProcessor;
    }


    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        return !containsOperatorProcessor.isRequestValueMatchedWithValidValue(requestValues, validValues,
                isCaseSensitive);
    }
}
