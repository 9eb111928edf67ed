package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

/**
 * Only requestValues is read; the valid values and the case flag are ignored.
 */
public class IsEmptyOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // No value was found, so the requestValues are empty
        if (requestValues != null && requestValues.isEmpty())
            return true;
        // A single value that is blank or the text "null" also counts as empty
        if (requestValues != null && requestValues.size() == 1 && (requestValues.get(0).equals("")
                || requestValues.get(0).equals("null")))
            return true;
        // A null list, several values, or text such as "NULL" or " " all count as not empty.
        return false;
    }
}
