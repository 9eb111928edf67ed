/*
 * Extends the base context mapping so that a load test's load strategy also sets the loadUI
 * trigger type and trigger properties. The base mapping runs first, and these entries are added to
 * or replace what it put in triggerProperties. A fixed-rate strategy becomes a "Fixed Rate"
 * trigger with a rate and a time unit. Script and grid strategies become "Fixed Load", with the
 * test's thread count as the load.
 */
package com.eviware.soapui.integration.loadui;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.FixedRateLoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.GridLoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.ScriptLoadStrategy;

public class ContextMappingPro extends ContextMapping
{

	public ContextMappingPro( WsdlLoadTest loadTest, String batchId, String callbackHost, String callbackPort )
	{
		super( loadTest, batchId, callbackHost, callbackPort );
	}


	public ContextMappingPro( String batchId, String callbackHost, String callbackPort, String authToken,
			String workspaceId, String projectId )
	{
		super( batchId, callbackHost, callbackPort, authToken, workspaceId, projectId );
	}


	@Override
	protected void mapInitialTriggerProperties( WsdlLoadTest loadTest )
	{
		super.mapInitialTriggerProperties( loadTest );

		LoadStrategy ls = loadTest.getLoadStrategy();
		if( ls instanceof FixedRateLoadStrategy )
		{
			loadUITriggerType = "Fixed Rate";
			float rate = (( FixedRateLoadStrategy )ls).getRate();
			// The unit is chosen so the rate stays whole after the cast to long truncates it. For
			// example, 2.5/s gives 2 per Sec, 0.5/s gives 30 per Min, and 0.0625/s gives 225 per
			// Hour.
			if( rate >= 1 )
			{
				triggerProperties.put("rate", createProperyValue(Long.class, Long.toString((long)rate)));
				triggerProperties.put("unit", createProperyValue(String.class, "Sec"));
			}
			else if( rate >= 0.1 )
			{
				triggerProperties.put("rate", createProperyValue(Long.class, Long.toString((long)(rate*60))));
				triggerProperties.put("unit", createProperyValue(String.class, "Min"));
			}
			else
			{
				triggerProperties.put("rate", createProperyValue(Long.class, Long.toString((long)(rate*(60 * 60)))));
				triggerProperties.put("unit", createProperyValue(String.class, "Hour"));
			}
		}
		// Script and grid strategies map the same way: the thread count is sent as a fixed load.
		if( ls instanceof ScriptLoadStrategy )
		{
			loadUITriggerType = "Fixed Load";
			triggerProperties.put( "load",
					createProperyValue( Long.class, Long.toString( loadTest.getThreadCount() ) ) );
		}
		else if( ls instanceof GridLoadStrategy )
		{
			loadUITriggerType = "Fixed Load";
			triggerProperties.put( "load",
					createProperyValue( Long.class, Long.toString( loadTest.getThreadCount() ) ) );
		}
	}
}
