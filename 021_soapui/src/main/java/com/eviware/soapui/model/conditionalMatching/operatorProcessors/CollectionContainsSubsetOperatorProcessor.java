/*
 * Decides a subset match: the request matches when every valid value equals some request value
 * under OperatorProcessorSupport.areEqual. Extra or repeated request values do not matter, and an
 * empty valid list always matches.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class CollectionContainsSubsetOperatorProcessor implements OperatorProcessor
{
	@Override
	public boolean isRequestValueMatchedWithValidValue( List<String> requestValues, List<String> validValues, boolean isCaseSensitive )
	{
		// matches when no valid value is missing from the request values
		return validValues.stream()
				.filter( validValue -> !requestValuesContainsValidValue( validValue, requestValues, isCaseSensitive ) )
				.findFirst()
				.isEmpty();
	}

	/**
	 * Stops at the first equal request value; e.g. valid [a, b] against request [b, c, a] finds
	 * both values and yields true.
	 */
	private boolean requestValuesContainsValidValue( String validValue, List<String> requestValues, boolean isCaseSensitive )
	{
		return requestValues.stream()
				.filter( requestValue -> OperatorProcessorSupport.areEqual( requestValue, validValue, isCaseSensitive ) )
				.findFirst()
				.isPresent();
	}
}
