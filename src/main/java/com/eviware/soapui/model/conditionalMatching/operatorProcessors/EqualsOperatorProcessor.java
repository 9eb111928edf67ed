/*
 * Tests equality, choosing the rule by list size. An empty request matches a valid list whose one
 * entry is the empty string. Single values are compared directly. Larger lists go to
 * CollectionsAreEqualOperatorProcessor for an ordered element-wise check.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class EqualsOperatorProcessor implements OperatorProcessor
{
	@Override
	public boolean isRequestValueMatchedWithValidValue( List<String> requestValues, List<String> validValues, boolean isCaseSensitive )
	{
		// Must run first, because the size branch below returns false for an empty request.
		if( requestValuesRepresentsExpectedEmptyArray( requestValues, validValues ) )
		{
			return true;
		}
		else if( requestValues.size() <= 1 && validValues.size() <= 1 )
		{
			// One side is empty and the other holds a single value, so there is no match.
			if( requestValues.size() == 0 || validValues.size() == 0 )
			{
				return false;
			}

			String requestValue = requestValues.get( 0 );
			String validValue = validValues.get( 0 );
			return OperatorProcessorSupport.areEqual( requestValue, validValue, isCaseSensitive );
		}
		else
		{
			// Reached when either list has two or more entries; a size mismatch fails there.
			return new CollectionsAreEqualOperatorProcessor().isRequestValueMatchedWithValidValue( requestValues, validValues, isCaseSensitive );
		}
	}

	/**
	 * True only for an empty request paired with exactly one valid value that is the empty string.
	 */
	private boolean requestValuesRepresentsExpectedEmptyArray( List<String> requestValues, List<String> validValues )
	{
		if( requestValues.size() == 0 && validValues.size() == 1 && "".equals( validValues.get( 0 ) ) )
		{
			return true;
		}

		return false;
	}
}
