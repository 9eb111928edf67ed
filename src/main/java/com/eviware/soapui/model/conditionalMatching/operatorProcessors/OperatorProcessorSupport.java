/*
 * Compares two strings with or without regard to case; two nulls are equal, and a null never
 * equals a non-null value.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

public class OperatorProcessorSupport
{
	public static boolean areEqual( String requestValue, String validValue, boolean isCaseSensitive )
	{
		if( requestValue == null || validValue == null )
		{
			return requestValue == validValue;
		}
		return isCaseSensitive ? requestValue.equals( validValue ) : requestValue.equalsIgnoreCase( validValue );
	}
}
