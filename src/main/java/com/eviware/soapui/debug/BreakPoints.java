/*
 * Indexes the breakpoints of one test case by test step id, building them from the case's
 * persisted breakpoint list and adding to that list when an unknown step is first looked up.
 * Callers change a BreakPoint in memory and then call the save methods to copy its status or
 * condition into the matching config entry. During a debug run the runner asks
 * hasEnabledBreakPoint and shouldBreakAt for each step.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.config.BreakPointConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Breakpoints model for controlling the state of all breakpoints.
 * 
 * @module Debug
 */
public class BreakPoints
{
	/**
	 * List obtained from the test case config; new and removed breakpoints are applied to it as
	 * well as to the map.
	 */
	private List<BreakPointConfig> breakPointConfigs;
	private Map<String, BreakPoint> breakPointsByStepId = new HashMap<String, BreakPoint>();
	private WsdlTestCasePro testCase;

	public BreakPoints( WsdlTestCasePro testCase )
	{
		this.breakPointConfigs = testCase.getConfig().getBreakPointsList();
		this.testCase = testCase;
		initBreakPoints();
	}

	private void initBreakPoints()
	{
		for( BreakPointConfig breakPointConfig : breakPointConfigs )
		{
			BreakPoint breakPoint = new BreakPoint( testCase, breakPointConfig );
			// A later config with the same step id replaces the earlier one in the map.
			breakPointsByStepId.put( breakPoint.getTestStepId(), breakPoint );
		}
	}

	/**
	 * Never returns null: an unknown id gets a new NONE breakpoint, which is put in the map and
	 * appended to the config list, so a lookup alone adds an entry.
	 */
	public BreakPoint getBreakPoint( String id )
	{
		BreakPoint breakPoint = breakPointsByStepId.get( id );
		if( breakPoint != null )
		{
			return breakPoint;
		}
		BreakPointConfig breakPointConfig = BreakPointConfig.Factory.newInstance();
		breakPoint = new BreakPoint( testCase, breakPointConfig, id );
		breakPointsByStepId.put( breakPoint.getTestStepId(), breakPoint );
		breakPointConfigs.add( breakPointConfig );
		return breakPoint;
	}

	public BreakPoint.State getBreakPointState( String id )
	{
		BreakPoint breakPoint = breakPointsByStepId.get( id );
		if( breakPoint != null )
		{
			return breakPoint.getState();
		}

		return BreakPoint.State.NONE;
	}

	public void updateBreakPointOnLeftClick( String id )
	{
		getBreakPoint( id ).updateOnLeftClick();
		saveBreakPointStateConfig( id );
	}

	/**
	 * Writes the in-memory state name into the first config whose step id matches; the set call
	 * stores the same object back at its index.
	 */
	public void saveBreakPointStateConfig( String id )
	{
		int index = 0;
		for( BreakPointConfig config : breakPointConfigs )
		{
			if( config.getTestStepId().equals( id ) )
			{
				config.setStatus( getBreakPoint( id ).getState().name() );
				breakPointConfigs.set( index, config );
				break;
			}
			index++;
		}
	}

	/**
	 * Matches on the breakpoint's current id, so call this before updateTestStepId changes it.
	 */
	public void updateBreakPointTestStepIdConfig( BreakPoint breakPoint, String id )
	{
		int index = 0;
		for( BreakPointConfig config : breakPointConfigs )
		{
			if( config.getTestStepId().equals( breakPoint.getTestStepId() ) )
			{
				config.setTestStepId( id );
				breakPointConfigs.set( index, config );
				break;
			}
			index++;
		}
	}

	/**
	 * Copies the condition element and its enabled flag from the in-memory properties into the
	 * matching config.
	 */
	public void saveBreakPointProperties( String id )
	{
		int index = 0;
		for( BreakPointConfig config : breakPointConfigs )
		{
			if( config.getTestStepId().equals( id ) )
			{
				config.getProperties().setCondition( getBreakPoint( id ).getPropertiesConfig().getCondition() );
				config.getProperties().setConditionEnabled( getBreakPoint( id ).getPropertiesConfig().getConditionEnabled() );
				breakPointConfigs.set( index, config );
				break;
			}
			index++;
		}
	}

	/**
	 * Returns true unless the condition is enabled and the state is not NONE, in which case the
	 * script's boolean decides. A step with no breakpoint also gets true, so callers must also
	 * check hasEnabledBreakPoint.
	 */
	public boolean shouldBreakAt( TestCaseRunner runner, TestCaseRunContext runContext, String stepId )
	{
		BreakPoint breakPoint = breakPointsByStepId.get( stepId );
		boolean executeScript = breakPoint != null && breakPoint.isConditionEnabled();

		if( executeScript && breakPoint.getState() != BreakPoint.State.NONE )
		{
			breakPoint.execute( runContext, runner );
			return breakPoint.getResult();
		}
		return true;
	}

	public boolean hasEnabledBreakPoint( String id )
	{
		BreakPoint breakPoint = breakPointsByStepId.get( id );
		if( breakPoint != null && breakPoint.getState().equals( BreakPoint.State.ENABLED ) )
		{
			return true;
		}
		return false;
	}

	public void removeBreakPoint( String id )
	{
		breakPointsByStepId.remove( id );
		for( BreakPointConfig config : breakPointConfigs )
		{
			if( config.getTestStepId().equals( id ) )
			{
				breakPointConfigs.remove( config );
				break;
			}
		}
	}
}
