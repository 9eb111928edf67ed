package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

/**
 * OperatorProcessor applies an operator to a request value, in order to determine if it is matched with the valid value.
 * Different OperatorProcessors provide different comparison functionality.
 */
public interface OperatorProcessor {

    /**
     * Returns the verdict of the requestValue if it meets the criteria of the OperatorProcessor's operator.
     * @param requestValues The request value input.
     * @param validValues The valid value input.
     * @param isCaseSensitive True if the values should be compared with case sensitivity, else false.
     * @return true if the requestValue and validValue meet the criteria of the operator.
     */
    boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive);
}
