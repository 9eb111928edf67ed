/*
 * Sums the assertion counts of the given model items. Items that are not Assertable add nothing,
 * so an empty list gives 0.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;

import java.util.List;

public class MetricsSupport
{
	public static<T extends ModelItem> int getAssertionCount( List<T> items )
	{
		int result =0;
		for ( ModelItem item : items )
		{

			if ( item instanceof Assertable )
			{
				result = result + (( Assertable) item).getAssertionCount();
			}
		}

		return result;
	}


}
