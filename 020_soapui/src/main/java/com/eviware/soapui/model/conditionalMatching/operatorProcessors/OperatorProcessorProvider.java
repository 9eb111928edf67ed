/*
 * Builds the OperatorProcessor for a configured operator, chosen by the operator's int value. Each
 * call creates new instances and nothing is cached, so the Guice singleton scope shares only the
 * provider itself. The negating operators are built by wrapping a fresh positive processor and
 * inverting its result.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.google.inject.Singleton;

@Singleton
public class OperatorProcessorProvider {

    public OperatorProcessor getOperatorProcessor(ConditionalMatchOperatorConfig.Enum operator) {
        // Only int values 1 through 14 are mapped; any other value falls to the default branch.
        switch (operator.intValue()) {
            case 1 -> {
                return new EqualsOperatorProcessor();
            }
            case 2 -> {
                // Wraps a new EqualsOperatorProcessor, so this result is always its negation.
                return new DoesNotEqualOperatorProcessor(new EqualsOperatorProcessor());
            }
            case 3 -> {
                return new EqualsOneOfOperatorProcessor();
            }
            case 4 -> {
                return new EqualsNoneOfOperatorProcessor();
            }
            case 5 -> {
                return new ContainsOperatorProcessor();
            }
            case 6 -> {
                return new RegexOperatorProcessor();
            }
            case 7 -> {
                return new GreaterThanOperatorProcessor();
            }
            case 8 -> {
                return new LessThanOperatorProcessor();
            }
            case 9 -> {
                return new GreaterThanOrEqualToOperatorProcessor();
            }
            case 10 -> {
                return new LessThanOrEqualToOperatorProcessor();
            }
            case 11 -> {
                return new IsEmptyOperatorProcessor();
            }
            case 12 -> {
                return new IsNotEmptyOperatorProcessor(new IsEmptyOperatorProcessor());
            }
            case 13 -> {
                return new DoesNotContainOperatorProcessor(new ContainsOperatorProcessor());
            }
            case 14 -> {
                return new ExistsOperatorProcessor();
            }
            default -> {
                // Unmapped operators yield null rather than an exception.
                return null;
            }
        }
    }
}
