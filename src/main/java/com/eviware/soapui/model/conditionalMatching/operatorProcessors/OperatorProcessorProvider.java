/*
 * Turns a configured conditional-match operator into the processor object that evaluates it. The
 * class holds no fields, so each call builds fresh processors and nothing is shared between
 * results. Negated operators are assembled by wrapping a newly built positive processor, while the
 * rest are built standalone.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.google.inject.Singleton;

/**
 * Guice creates one instance per injector; with no fields, that instance carries no state between
 * calls.
 */
@Singleton
public class OperatorProcessorProvider
{
	/**
	 * Maps the enum's int value to a new processor on every call. Unknown values return null, so
	 * callers must check the result.
	 */
	public OperatorProcessor getOperatorProcessor( ConditionalMatchOperatorConfig.Enum conditionalMatchingOperator )
	{
		OperatorProcessor operatorProcessor;
		// Switching on intValue() means a null operator throws NullPointerException here, before
		// the null-returning default can apply.
		switch( conditionalMatchingOperator.intValue() )
		{
			case ConditionalMatchOperatorConfig.INT_EQUALS:
			{
				operatorProcessor = new EqualsOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_NOT_EQUALS:
			{
				// Negating operators take a new positive processor as their constructor argument.
				operatorProcessor = new DoesNotEqualOperatorProcessor( new EqualsOperatorProcessor() );
				break;
			}
			case ConditionalMatchOperatorConfig.INT_EQUALS_ONE_OF:
			{
				operatorProcessor = new EqualsOneOfOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_EQUALS_NONE_OF:
			{
				// Unlike not-equals, none-of is built without a wrapped equals-one-of processor.
				operatorProcessor = new EqualsNoneOfOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_CONTAINS:
			{
				operatorProcessor = new ContainsOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_REGEXP:
			{
				operatorProcessor = new RegexOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_GREATER_THAN:
			{
				operatorProcessor = new GreaterThanOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_LESS_THAN:
			{
				operatorProcessor = new LessThanOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_GREATER_THAN_OR_EQUAL_TO:
			{
				operatorProcessor = new GreaterThanOrEqualToOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_LESS_THAN_OR_EQUAL_TO:
			{
				operatorProcessor = new LessThanOrEqualToOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_IS_EMPTY:
			{
				operatorProcessor = new IsEmptyOperatorProcessor();
				break;
			}
			case ConditionalMatchOperatorConfig.INT_IS_NOT_EMPTY:
			{
				// Is-not-empty wraps a fresh is-empty processor, following the negation pattern.
				operatorProcessor = new IsNotEmptyOperatorProcessor( new IsEmptyOperatorProcessor() );
				break;
			}
			case ConditionalMatchOperatorConfig.INT_DOES_NOT_CONTAIN:
			{
				// Does-not-contain wraps a fresh contains processor in the same way.
				operatorProcessor = new DoesNotContainOperatorProcessor( new ContainsOperatorProcessor() );
				break;
			}
			case ConditionalMatchOperatorConfig.INT_EXISTS:
			{
				operatorProcessor = new ExistsOperatorProcessor();
				break;
			}
			default:
			{
				// An operator with no case here, including any added to the config enum later,
				// ends up in this branch.
				operatorProcessor = null;
				break;
			}

		}
		// The result may be null, but only when the default branch ran.
		return operatorProcessor;
	}
}
