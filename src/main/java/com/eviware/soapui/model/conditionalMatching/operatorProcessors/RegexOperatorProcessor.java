package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;
import java.util.regex.Pattern;

public class RegexOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues,
                                                       boolean isCaseSensitive) {
        // Multiple same keys with passed requestValues being sent/received
        // should not be allowed for these group of operators
        if (requestValues.size() == 1 && validValues.size() == 1) {
            // The pattern is compiled on every call, and an invalid pattern throws
            // PatternSyntaxException to the caller.
            Pattern pattern = Pattern.compile(validValues.get(0), isCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
            // find() matches anywhere in the value, so "ab" matches "xaby". Use ^ and $ to match
            // the whole value.
            return pattern.matcher(requestValues.get(0)).find();
        }
        return false;
    }
}
