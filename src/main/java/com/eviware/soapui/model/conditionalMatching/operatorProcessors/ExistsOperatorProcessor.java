package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

/**
 * ExistsOperatorProcessor will always return true, since the Exists operator evaluates to
 * true every time, regardless of the request and valid values.
 */
public class ExistsOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Neither list is read, so even null arguments return true.
        return true;
    }
}
