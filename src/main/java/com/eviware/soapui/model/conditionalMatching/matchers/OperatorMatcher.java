/*
 * Finds the OperatorProcessor that the provider returns for a match operator and hands it the
 * request values, the valid values and the case-sensitivity flag unchanged. ConditionalMatcher
 * uses it for both header values and body leaf values, so requestHeaderValues may hold either.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.operatorProcessors.OperatorProcessor;
import com.eviware.soapui.model.conditionalMatching.operatorProcessors.OperatorProcessorProvider;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OperatorMatcher {
    private static final Logger logger = LoggerFactory.getLogger(OperatorMatcher.class);

    @Inject
    private OperatorProcessorProvider operatorProcessorProvider;

    public boolean isRequestValueMatchedWithValidValue(List<String> requestHeaderValues,
                                                       ConditionalMatchOperatorConfig.Enum operator,
                                                       List<String> validValues,
                                                       boolean isCaseSensitive) {

        OperatorProcessor operatorProcessor = operatorProcessorProvider.getOperatorProcessor(operator);
        // An operator with no processor is logged and treated as a non-match rather than thrown,
        // so a condition using it can never accept a request.
        if (Objects.isNull(operatorProcessor)) {
            logger.error("Operator {} is not supported", operator);
            return false;
        }
        return operatorProcessor.isRequestValueMatchedWithValidValue(requestHeaderValues, validValues, isCaseSensitive);
    }
}
