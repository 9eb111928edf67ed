/*
 * Turns a conditional-match operator into a new OperatorProcessor by switching on the operator's
 * int value, and returns null for a null operator or an unmapped value. The negating processors
 * get an instance of their positive counterpart through their constructor. The @Singleton
 * annotation tells Guice to share one provider per injector, which works because the provider
 * keeps no state.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.google.inject.Singleton;

import java.util.Objects;

@Singleton
public class OperatorProcessorProvider {
    /**
     * A new processor is built on every call, so callers never share processor instances. Null
     * comes back both for null input and for any int value other than 1 to 14, so every caller has
     * to check for it.
     */
    public OperatorProcessor getOperatorProcessor(ConditionalMatchOperatorConfig.Enum operator) {

        if (Objects.isNull(operator)) return null;

        // Operator int values as defined by ConditionalMatchOperatorConfig
        switch (operator.intValue()) {
            case 14:
                return new ExistsOperatorProcessor();
            case 1:
                return new EqualsOperatorProcessor();
            case 2:
                // This processor is built around a new EqualsOperatorProcessor. Cases 12 and 13 do
                // the same with IsEmpty and Contains processors.
                return new DoesNotEqualOperatorProcessor(new EqualsOperatorProcessor());
            case 3:
                return new EqualsOneOfOperatorProcessor();
            case 4:
                return new EqualsNoneOfOperatorProcessor();
            case 5:
                return new ContainsOperatorProcessor();
            case 6:
                return new RegexOperatorProcessor();
            case 7:
                return new GreaterThanOperatorProcessor();
            case 8:
                return new LessThanOperatorProcessor();
            case 9:
                return new GreaterThanOrEqualToOperatorProcessor();
            case 10:
                return new LessThanOrEqualToOperatorProcessor();
            case 11:
                return new IsEmptyOperatorProcessor();
            case 12:
                return new IsNotEmptyOperatorProcessor(new IsEmptyOperatorProcessor());
            case 13:
                return new DoesNotContainOperatorProcessor(new ContainsOperatorProcessor());
            // Unknown values are not rejected here; they fall through to null like a null operator
            // does.
            default:
                return null;
        }
    }
}
