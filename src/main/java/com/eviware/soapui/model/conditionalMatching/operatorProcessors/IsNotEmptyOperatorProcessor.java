/*
 * Negates IsEmptyOperatorProcessor and ignores validValues. It matches when requestValues holds
 * one value other than "" or "null", such as ["x"], or holds several values; a null list also
 * matches.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class IsNotEmptyOperatorProcessor implements OperatorProcessor {

    private final IsEmptyOperatorProcessor isEmptyOperatorProcessor;

    public IsNotEmptyOperatorProcessor(IsEmptyOperatorProcessor isEmptyOperatorProcessor) {
        this.isEmptyOperatorProcessor = isEmptyOperatorProcessor;
    }

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        return !isEmptyOperatorProcessor.isRequestValueMatchedWithValidValue(requestValues, validValues,
                isCaseSensitive);
    }
}
