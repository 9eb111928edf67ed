/*
 * Builds the debugging panel for one test case and drives a debug runner from its toolbar. With
 * license data present and not expired it shows run/resume, step and cancel buttons above a split
 * of a breakpoint table and a debug properties panel; otherwise it shows only a button for
 * entering a license. The run and step actions set the runner's step mode, then either start a new
 * run or resume a paused one, depending on the shared running flag. An inner run listener toggles
 * the cancel button and the property expander's debugging mode around each run. release() detaches
 * the listeners and child panels.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.debug.DebugTestCaseRunner;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class TestCaseDebuggingPanel extends JPanel
{
	private final WsdlTestCasePro testCase;
	private JButton runResumeButton;
	private JButton cancelButton;
	private DebugTestCaseRunner debugRunner;
	/**
	 * Map the runner is built with; runDebugTestCase writes its flag into it just before each
	 * start.
	 */
	private StringToObjectMap debugProperties;
	private InternalTestRunListener runListener = new InternalTestRunListener();
	/**
	 * False until run or step starts a run. Cancel and afterRun clear it, and the actions read it
	 * to choose start over resume.
	 */
	private boolean running;
	private JButton stepButton;
	private DebugPropertiesContainerPanel propertiesPanel;
	private TestCaseBreakPointsTable breakPointsTable;
	private RunItemListener itemListener;

	public TestCaseDebuggingPanel( WsdlProjectPro project, WsdlTestCasePro testCase )
	{
		super( new BorderLayout() );

		this.testCase = testCase;
		debugProperties = new StringToObjectMap();
		debugRunner = new DebugTestCaseRunner( this.testCase, debugProperties );
		this.testCase.addTestRunListener( runListener );
		itemListener = new RunItemListener( this.testCase );
		// When this check fails, the buttons, breakPointsTable and propertiesPanel stay null,
		// which is why the listener and release() test for null before using them.
		if( SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() )
		{
			JXToolBar toolBar = UISupport.createToolbar();
			runResumeButton = UISupport.createToolbarButton( new RunResumeTestCaseAction() );
			toolBar.add( runResumeButton );
			stepButton = UISupport.createToolbarButton( new StepExecuteTestCaseAction() );
			toolBar.add( stepButton );
			cancelButton = UISupport.createToolbarButton( new CancelDebugTestCaseAction() );
			toolBar.add( cancelButton );

			toolBar.add( Box.createHorizontalGlue() );
			toolBar.add( UISupport
					.createToolbarButton( new ShowOnlineHelpAction( "http://www.help.example/Functional-Testing/testcase-debugging.html" ) ) );
			runResumeButton.setEnabled( true );
			// The shared item listener clears this test case's debugging expanded properties on
			// any item state change of the run or step button.
			runResumeButton.addItemListener( itemListener );
			stepButton.setEnabled( true );
			stepButton.addItemListener( itemListener );
			// Cancel stays disabled until beforeRun enables it, so it can't be pressed before a
			// run exists.
			cancelButton.setEnabled( false );
			add( toolBar, BorderLayout.NORTH );

			breakPointsTable = new TestCaseBreakPointsTable( this.testCase );
			TestCaseBreakPointsTable breakPointsPanel = breakPointsTable;
			propertiesPanel = new DebugPropertiesContainerPanel( this.testCase, debugRunner );
			DebugPropertiesContainerPanel propertyTablesPanel = propertiesPanel;
			add( UISupport.createHorizontalSplit( breakPointsPanel, propertyTablesPanel ), BorderLayout.CENTER );

			this.testCase.addTestRunListener( runListener );
		}
		else
		{
			add( new JButton( new EnterMissingLicenseAction() ) );
		}
	}

	protected void runDebugTestCase()
	{
		// Sets "Interactive" to true in the map the runner was constructed with, so the runner
		// sees it when start() runs.
		debugProperties.put( "Interactive", true );
		debugRunner.start();
	}

	public class CancelDebugTestCaseAction extends AbstractAction
	{

		public CancelDebugTestCaseAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/cancelCaseDebugging.gif" ) );
			putValue( SHORT_DESCRIPTION, "Cancels debugging" );
		}

		public void actionPerformed( ActionEvent e )
		{
			debugRunner.cancel( "canceled in UI" );
			// Clearing running here as well as in afterRun makes the next run or step press start
			// a new run rather than resume.
			running = false;
			debugRunner.resume();
		}
	}

	public class RunResumeTestCaseAction extends AbstractAction
	{

		public RunResumeTestCaseAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/runResume.gif" ) );
			putValue( SHORT_DESCRIPTION, "Runs to the next breakpoint" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Step mode off, so the runner goes on to the next breakpoint; the step action sets it
			// on before the same start-or-resume choice.
			debugRunner.setStepNext( false );
			if( !running )
			{
				running = true;
				runDebugTestCase();
			}
			else
			{
				debugRunner.resume();
			}
		}
	}

	public class StepExecuteTestCaseAction extends AbstractAction
	{
		public StepExecuteTestCaseAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/stepExecute.gif" ) );
			putValue( SHORT_DESCRIPTION, "Steps next" );
		}

		public void actionPerformed( ActionEvent e )
		{
			debugRunner.setStepNext( true );
			if( !running )
			{
				running = true;
				runDebugTestCase();
			}
			else
			{
				debugRunner.resume();
			}
		}
	}

	private class InternalTestRunListener extends TestRunListenerAdapter
	{
		@Override
		public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
			if( cancelButton != null )
				cancelButton.setEnabled( true );
			// Debugging mode is keyed by the test case id and is switched off again in afterRun.
			PropertyExpander.setDebuggingMode( testCase.getId(), true );
		}

		@Override
		public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
			if( cancelButton != null )
				cancelButton.setEnabled( false );
			running = false;
			PropertyExpander.setDebuggingMode( testCase.getId(), false );
		}

		@Override
		public synchronized void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
			// Expanded properties recorded for this test case id are cleared before each step.
			PropertyExpander.clearDebuggingExpandedProperties( testCase.getId() );
		}

		@Override
		public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
		{
		}
	}


	/**
	 * Static, so it holds its own test case reference rather than the panel's.
	 */
	private static class RunItemListener implements ItemListener
	{
		private TestCase testCase;

		RunItemListener( TestCase testCase )
		{
			this.testCase = testCase;
		}

		@Override
		public void itemStateChanged( ItemEvent e )
		{
			PropertyExpander.clearDebuggingExpandedProperties( testCase.getId() );
		}
	}

	public void release()
	{
		testCase.removeTestRunListener( runListener );
		// A non-null breakPointsTable means the licensed branch ran, so both buttons exist and
		// their item listeners can be removed.
		if( breakPointsTable != null )
		{
			breakPointsTable.release();
			runResumeButton.removeItemListener( itemListener );
			stepButton.removeItemListener( itemListener );
		}
		PropertyExpander.clearDebuggingExpandedProperties( testCase.getId() );
		if( propertiesPanel != null )
			propertiesPanel.release();
	}
}
