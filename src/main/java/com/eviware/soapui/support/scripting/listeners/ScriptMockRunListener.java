/*
 * Forwards mock runner events and mock requests to the Groovy listener that syncClass loads or
 * reuses, reloading when the shared Groovy loader has synced again. Every throwable is logged
 * rather than rethrown.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScriptMockRunListener extends AbstractScriptListener<MockRunListener> implements MockRunListener
{
	@Override
	public MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response )
	{
		try
		{
			// The script's mock result is returned as is, including null.
			return syncClass().onMockRequest( runner, request, response );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
			// A failed load or script gives the caller null rather than an exception.
			return null;
		}
	}


	@Override
	public void onMockResult( MockResult result )
	{
		try
		{
			// Void callbacks only log on failure and return normally.
			syncClass().onMockResult( result );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void onMockRunnerStart( MockRunner runner )
	{
		try
		{
			syncClass().onMockRunnerStart( runner );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void onMockRunnerStop( MockRunner runner )
	{
		try
		{
			syncClass().onMockRunnerStop( runner );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}
}
