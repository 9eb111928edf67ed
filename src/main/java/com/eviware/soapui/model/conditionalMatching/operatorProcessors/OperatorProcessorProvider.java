package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.google.inject.Singleton;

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
		// The cases are tied to the enum's int values, so renumbering the enum silently remaps the
		// operators.
		switch( conditionalMatchingOperator.intValue() )
		{
			case 1:
			{
				operatorProcessor = new EqualsOperatorProcessor();
				break;
			}
			case 2:
			{
				// Negating operators take a new positive processor as their constructor argument.
				operatorProcessor = new DoesNotEqualOperatorProcessor( new EqualsOperatorProcessor() );
				break;
			}
			case 3:
			{
				operatorProcessor = new EqualsOneOfOperatorProcessor();
				break;
			}
			case 4:
			{
				operatorProcessor = new EqualsNoneOfOperatorProcessor();
				break;
			}
			case 5:
			{
				operatorProcessor = new ContainsOperatorProcessor();
				break;
			}
			case 6:
			{
				operatorProcessor = new RegexOperatorProcessor();
				break;
			}
			case 7:
			{
				operatorProcessor = new GreaterThanOperatorProcessor();
				break;
			}
			case 8:
			{
				operatorProcessor = new LessThanOperatorProcessor();
				break;
			}
			case 9:
			{
				operatorProcessor = new GreaterThanOrEqualToOperatorProcessor();
				break;
			}
			case 10:
			{
				operatorProcessor = new LessThanOrEqualToOperatorProcessor();
				break;
			}
			case 11:
			{
				operatorProcessor = new IsEmptyOperatorProcessor();
				break;
			}
			case 12:
			{
				operatorProcessor = new IsNotEmptyOperatorProcessor( new IsEmptyOperatorProcessor() );
				break;
			}
			case 13:
			{
				operatorProcessor = new DoesNotContainOperatorProcessor( new ContainsOperatorProcessor() );
				break;
			}
			case 14:
			{
				operatorProcessor = new ExistsOperatorProcessor();
				break;
			}
			default:
			{
				operatorProcessor = null;
				break;
			}

		}
		return operatorProcessor;
	}
}
