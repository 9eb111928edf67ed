/*
 * Passes mock-service events to user event handlers. The constructor declares four handler types
 * and their variable names, and each callback fills a StringToObjectMap and calls invokeHandlers.
 * Runner events are matched against the runner's mock service, while onMockResult is matched
 * against the result's mock operation.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EventHandlersMockRunListener extends AbstractEventHandlerMetaData implements MockRunListener
{
	public EventHandlersMockRunListener()
	{
		addType( "MockRunListener.onMockRequest", "runner", "request", "response", "log" );
		addType( "MockRunListener.onMockResult", "result", "log" );
		addType( "MockRunListener.onMockRunnerStart", "runner", "log" );
		addType( "MockRunListener.onMockRunnerStop", "runner", "log" );
	}

	/**
	 * Uses the value of the last handler that returned one. With no results it returns null; with
	 * three results the third is cast to MockResult, which throws ClassCastException if that value
	 * is of another type.
	 */
	public MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "runner", runner );
		variables.put( "request", request );
		variables.put( "reponse", response );
		variables.put( "response", response );
		Object[] results = invokeHandlers( runner.getMockContext().getMockService(), variables, "MockRunListener.onMockRequest", true );
		return results.length == 0 ? null : ( MockResult )results[results.length-1];
	}

	/**
	 * Only result is put, so scripts here have no runner variable.
	 */
	public void onMockResult( MockResult result )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "result", result );
		invokeHandlers( result.getMockOperation(), variables, "MockRunListener.onMockResult" );
	}

	public void onMockRunnerStart( MockRunner runner )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "runner", runner );
		invokeHandlers( runner.getMockContext().getMockService(), variables, "MockRunListener.onMockRunnerStart" );
	}

	public void onMockRunnerStop( MockRunner runner )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "runner", runner );
		invokeHandlers( runner.getMockContext().getMockService(), variables, "MockRunListener.onMockRunnerStop" );
	}
}
