/*
 * Forwards each of the eight security test callbacks to the Groovy listener that syncClass loads
 * or reuses, checking the shared Groovy loader's sync time on every call. Arguments reach the
 * script unchanged. A throwable from class loading or from the script is logged through
 * SoapUI.logError and not rethrown, so no callback here throws to its caller.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;

public class ScriptSecurityTestRunListener extends AbstractScriptListener<SecurityTestRunListener> implements SecurityTestRunListener
{
	@Override
	public void beforeRun( TestCaseRunner runner, SecurityTestRunContext context )
	{
		try
		{
			// The reload check comes before every event, so a class reloaded between runs is
			// picked up at the first callback.
			syncClass().beforeRun( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterRun( TestCaseRunner runner, SecurityTestRunContext context )
	{
		try
		{
			syncClass().afterRun( runner, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeStep( TestCaseRunner runner, SecurityTestRunContext context, TestStepResult result )
	{
		try
		{
			// The beforeStep callback gets a plain TestStepResult, while afterStep below gets a
			// SecurityTestStepResult.
			syncClass().beforeStep( runner, context, result );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
	{
		try
		{
			syncClass().afterStep( runner, context, result );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void beforeSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScan securityScan )
	{
		try
		{
			// Scan-level callbacks pass the scan or its result object straight through to the
			// script.
			syncClass().beforeSecurityScan( runner, context, securityScan );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult securityScanResult )
	{
		try
		{
			syncClass().afterSecurityScan( runner, context, securityScanResult );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterSecurityScanRequest( TestCaseRunner runner, SecurityTestRunContext context,
			SecurityScanRequestResult securityScanRequestResult )
	{
		try
		{
			// The result of each scan request is delivered separately from the scan-wide result in
			// afterSecurityScan.
			syncClass().afterSecurityScanRequest( runner, context, securityScanRequestResult );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterOriginalStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult securityTestStepResult )
	{
		try
		{
			// This callback takes its own SecurityTestStepResult, separate from the one passed to
			// afterStep.
			syncClass().afterOriginalStep( runner, context, securityTestStepResult );
		}
		catch( Throwable e )
		{
			// As in every method here, logging is the only handling, and execution returns
			// normally.
			SoapUI.logError( e );
		}
	}
}
