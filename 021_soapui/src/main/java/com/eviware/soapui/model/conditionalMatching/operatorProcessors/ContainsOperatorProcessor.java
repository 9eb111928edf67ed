/*
 * Picks the match rule by list size: single values are tested with
 * OperatorProcessorSupport.contains, while a list with two or more entries goes to
 * CollectionContainsSubsetOperatorProcessor.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class ContainsOperatorProcessor implements OperatorProcessor
{
	@Override
	public boolean isRequestValueMatchedWithValidValue( List<String> requestValues, List<String> validValues, boolean isCaseSensitive )
	{
		if( requestValues.size() <= 1 && validValues.size() <= 1 )
		{
			// An empty side paired with at most one value never matches here, although an empty
			// valid list would pass the subset check.
			if( requestValues.size() == 0 || validValues.size() == 0 )
			{
				return false;
			}
			String requestValue = requestValues.get( 0 );
			String validValue = validValues.get( 0 );
			return OperatorProcessorSupport.contains( requestValue, validValue, isCaseSensitive );
		}
		else
		{
			return new CollectionContainsSubsetOperatorProcessor().isRequestValueMatchedWithValidValue( requestValues, validValues, isCaseSensitive );
		}
	}
}
