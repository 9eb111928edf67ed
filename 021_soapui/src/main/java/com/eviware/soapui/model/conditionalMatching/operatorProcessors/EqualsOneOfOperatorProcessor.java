/*
 * Matches one request value that equals at least one valid value; e.g. request [b] against [a, b]
 * is true.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import java.util.List;

import javax.annotation.Nonnull;

public class EqualsOneOfOperatorProcessor implements OperatorProcessor
{
	@Override
	public boolean isRequestValueMatchedWithValidValue( @Nonnull List<String> requestValues, @Nonnull List<String> validValues, boolean isCaseSensitive )
	{
		// Zero or several request values, or no valid values, never match.
		if( requestValues.size() == 1 && !validValues.isEmpty() )
		{
			return validValues.stream().anyMatch( validValue -> OperatorProcessorSupport.areEqual( requestValues.get( 0 ), validValue, isCaseSensitive ) );
		}
		return false;
	}
}
