/*
 * Compares two lists position by position, so order matters: [a, b] does not match [b, a].
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

public class CollectionsAreEqualOperatorProcessor implements OperatorProcessor
{
	@Override
	public boolean isRequestValueMatchedWithValidValue( List<String> requestValues, List<String> validValues, boolean isCaseSensitive )
	{
		// Lists of different lengths never match, and this check keeps the loop's index within
		// both lists.
		if( requestValues.size() != validValues.size() )
		{
			return false;
		}

		// Stops at the first unequal pair, so two empty lists match.
		for( int i = 0; i < requestValues.size(); i++ )
		{
			boolean areEqual = OperatorProcessorSupport.areEqual( requestValues.get( i ), validValues.get( i ), isCaseSensitive );
			if( !areEqual )
			{
				return false;
			}
		}
		return true;
	}
}
