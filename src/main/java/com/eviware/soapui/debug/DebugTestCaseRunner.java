/*
 * Runs a test case on a background thread and can halt before any step until resume is called from
 * another thread. Before each step it notifies the debug listeners, then pauses if the step is
 * enabled and has an enabled breakpoint whose condition passes, or if stepping is on; after the
 * step it notifies the listeners again. The paused flag and the monitor wait and notify calls
 * coordinate the run thread with the controlling thread.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * Test Case Runner used for the Debugger.
 * 
 * @module Debug
 */

public class DebugTestCaseRunner extends WsdlTestCaseRunner
{
	/**
	 * Filled by fillInTestRunnableListeners; empty until then.
	 */
	private TestRunListener testRunListeners[] = new TestRunListener[0];

	@Nonnull
	private WsdlTestCase testCase;
	private volatile boolean paused;
	private volatile boolean stepNext;

	public DebugTestCaseRunner( WsdlTestCase testCase, StringToObjectMap properties )
	{
		super( testCase, properties );
		this.testCase = testCase;
	}

	@Override
	public TestStepResult runTestStep( TestStep testStep, boolean discard, boolean checkBreakpoint )
	{
		for( int i = 0; i < testRunListeners.length; i++ )
		{
			// Each listener is notified only while it is still registered with the test case, so
			// one removed mid-run stops getting events.
			if( Arrays.asList( ( (WsdlTestCasePro) getTestCase() ).getTestDebugListeners() ).contains( testRunListeners[i] ) )
			{
				testRunListeners[i].beforeStep( this, (TestCaseRunContext) getRunContext(), testStep );
			}
		}

		boolean shouldPause = false;

		if( !testStep.isDisabled() && testStep.getTestCase() instanceof WsdlTestCasePro )
		{
			boolean hasEnableBreakPoint = ( (WsdlTestCasePro) testStep.getTestCase() ).getBreakPoints()
					.hasEnabledBreakPoint( testStep.getId() );
			// shouldBreakAt runs first and can execute the condition script even for a DISABLED
			// breakpoint; the AND with hasEnableBreakPoint limits pausing to enabled ones.
			shouldPause = ( (WsdlTestCasePro) testStep.getTestCase() ).getBreakPoints().shouldBreakAt( this,
					(TestCaseRunContext) getRunContext(), testStep.getId() )
					&& hasEnableBreakPoint;
		}

		// With stepNext set, every step pauses, whether or not it has a breakpoint.
		if( shouldPause || stepNext )
		{
			paused = true;
			waitWhilePaused();
		}

		TestStepResult testStepResult = super.runTestStep( testStep, discard, checkBreakpoint );
		for( int i = 0; i < testRunListeners.length; i++ )
		{
			if( Arrays.asList( ( (WsdlTestCasePro) getTestCase() ).getTestDebugListeners() ).contains( testRunListeners[i] ) )
			{
				testRunListeners[i].afterStep( this, (TestCaseRunContext) getRunContext(), testStepResult );
			}
		}
		return testStepResult;
	}

	@Override
	protected void fillInTestRunnableListeners()
	{
		super.fillInTestRunnableListeners();
		if( testCase instanceof WsdlTestCasePro )
		{
			testRunListeners = ( (WsdlTestCasePro) testCase ).getTestDebugListeners();
		}
	}

	/**
	 * Loops on the flag to survive spurious wakeups; an interrupt restores the thread's interrupt
	 * status and lets the step run.
	 */
	private synchronized void waitWhilePaused()
	{
		try
		{
			while( paused )
			{
				wait();
			}
		}
		catch( InterruptedException e )
		{
			Thread.currentThread().interrupt();
			SoapUI.logError( e );
		}
	}

	public synchronized void resume()
	{
		paused = false;
		notifyAll();
	}

	public void start()
	{
		super.start( true );
	}

	/**
	 * Synchronous starts are rejected with IllegalArgumentException.
	 */
	@Override
	public void start( boolean async )
	{
		if( async )
		{
			super.start( true );
		}
		else
		{
			throw new IllegalArgumentException( "DebugTestCaseRunner should run only asynchronously" );
		}
	}

	public void setStepNext( boolean stepNext )
	{
		this.stepNext = stepNext;
	}

}
