/*
 * Adds a license-gated project coverage tab, a report button and an environment selector to the
 * project's test-suites view, and collects coverage during runs. beforeRun clears coverage and
 * registers a suite listener on every test suite. That listener adds a shared per-test-case
 * listener before each test case and removes it afterwards, and the per-case listener feeds every
 * step result into projectCoverage. afterRun refreshes the coverage panel, unregisters the suite
 * listeners, and re-enables the report button and environment combo that beforeRun disabled.
 * release frees the report, coverage objects, combo listener, environment holder and project
 * listener.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.CoveragePanel;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.model.environment.EnvironmentChangeListener;
import com.eviware.soapui.model.environment.EnvironmentComboBoxListener;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class ProWsdlProjectTestSuitesTabPanel extends WsdlProjectTestSuitesTabPanel
{
	private WsdlProjectReport projectReport;
	private JButton reportButton;
	private CoverageConfig coverageConfig;
	private ProjectCoverage projectCoverage;
	/**
	 * A single instance is added to each test case as the case starts and removed when it ends, so
	 * at most one registration per running case exists.
	 */
	private CoverageTestRunListener coverageRunListener = new CoverageTestRunListener();
	private CoveragePanel coveragePanel;
	private InternalTestSuiteRunListener suiteRunListener = new InternalTestSuiteRunListener();
	/**
	 * Stays null when there is no project or no valid license, so beforeRun, afterRun and release
	 * all null-check it.
	 */
	@CheckForNull
	private JComboBox environmentComboBox;
	private ActionListener environmentComboListener;

	/**
	 * Pushes project-side environment changes back into the combo through environmentHolder; it is
	 * removed from the project in release.
	 */
	private ProjectListener environmentChangeListener;
	@CheckForNull
	private EnvironmentComboBoxHolder environmentHolder;

	public ProWsdlProjectTestSuitesTabPanel( WsdlProject modelItem )
	{
		super( modelItem );
	}

	@SuppressWarnings( "deprecation" )
	@Override
	protected void addTabs( JTabbedPane tabs, JInspectorPanel inspectorPanel )
	{
		super.addTabs( tabs, inspectorPanel );

		// The tab content is the coverage panel, a license-entry button or an error label,
		// depending on license state and whether construction succeeded.
		tabs.addTab( "Project Coverage", buildCoveragePanel() );
	}

	private Component buildCoveragePanel()
	{
		// Without valid license data no coverage objects are created, so projectCoverage and
		// coveragePanel stay null and run-time coverage collection is skipped.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			return new JButton( new EnterMissingLicenseAction() );
		}

		try
		{
			coverageConfig = new CoverageConfig( getProject() );
			projectCoverage = new ProjectCoverage( getProject(), coverageConfig, true );
			coveragePanel = new EnableableCoveragePanel( projectCoverage, true, "http://www.soapui.org/Coverage/project.html" );
		}
		catch( Exception e )
		{
			// Any failure while building the coverage objects is printed and replaced by an error
			// label, so the tab still appears.
			e.printStackTrace();
			return new JLabel( "Error: Could not build coverage panel" );
		}

		return coveragePanel;
	}

	@Override
	protected void addToolbarActions( JXToolBar toolbar )
	{
		super.addToolbarActions( toolbar );

		// In both branches reportButton is set, so beforeRun and afterRun can toggle it; only the
		// enabled-reporting branch creates projectReport.
		if( SoapUI.getSettings().getBoolean( "Disable Reporting" ) )
		{
			reportButton = UISupport.createToolbarButton( new CreateDisabledReportAction() );
			toolbar.add( reportButton );
		}
		else
		{
			projectReport = new WsdlProjectReport( ( WsdlProjectPro )getProject() );
			reportButton = UISupport.createToolbarButton( new CreateReportAction( projectReport ) );
			toolbar.add( reportButton );
		}

		// Adding Environment ComboBox
		if( getProject() != null && SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() )
		{
			WsdlProjectPro project = ( WsdlProjectPro )getProject();

			environmentComboBox = new JComboBox();
			environmentComboBox.setToolTipText( "Selects an Environment" );
			// The holder binds the combo to the project, and updateComboBox fills it before it is
			// added to the toolbar.
			environmentHolder = new EnvironmentComboBoxHolder( project, environmentComboBox );
			environmentHolder.updateComboBox();
			toolbar.addUnrelatedGap();
			toolbar.add( environmentComboBox );
			// Selection changes flow from the combo to the project through this listener, while
			// project changes flow back through environmentChangeListener, keeping the two in
			// sync.
			environmentComboListener = new EnvironmentComboBoxListener( project );
			environmentComboBox.addActionListener( environmentComboListener );
			environmentChangeListener = new EnvironmentChangeListener( project, environmentHolder );
			project.addProjectListener( environmentChangeListener );
		}

	}

	@Override
	protected void beforeRun()
	{
		super.beforeRun();

		// Disabled while tests run so a report is not generated mid-run; afterRun turns it back
		// on.
		if( reportButton != null )
			reportButton.setEnabled( false );

		if( projectCoverage != null )
		{
			// Coverage is cleared first so each run's figures start from empty instead of adding
			// to the previous run.
			projectCoverage.clear();

			// Every test suite gets the suite listener, which in turn attaches coverageRunListener
			// to each test case as it starts.
			for( TestSuite testSuite : getProject().getTestSuiteList() )
			{
				testSuite.addTestSuiteRunListener( suiteRunListener );
			}
		}
		if( environmentComboBox != null )
			environmentComboBox.setEnabled( false );
	}

	@Override
	protected void afterRun()
	{
		if( coveragePanel != null )
		{
			// The panel is refreshed before listeners are removed and before super.afterRun, so it
			// shows the coverage collected during this run.
			coveragePanel.update();

			for( TestSuite testSuite : getProject().getTestSuiteList() )
			{
				testSuite.removeTestSuiteRunListener( suiteRunListener );
			}
		}

		super.afterRun();
		if( reportButton != null )
			reportButton.setEnabled( true );

		if( environmentComboBox != null )
			environmentComboBox.setEnabled( true );
	}

	@Override
	public void release()
	{
		super.release();

		if( projectReport != null )
			projectReport.release();

		if( projectCoverage != null )
			projectCoverage.release();

		if( coveragePanel != null )
			coveragePanel.release();

		if( environmentComboBox != null && environmentComboListener != null )
			environmentComboBox.removeActionListener( environmentComboListener );

		if( environmentHolder != null )
			environmentHolder.release();

		// Removes the environment change listener that addToolbarActions registered on the
		// project.
		if( getProject() != null )
			getProject().removeProjectListener( environmentChangeListener );
	}

	private final class CoverageTestRunListener extends TestRunListenerAdapter
	{
		@Override
		public final void afterStep( TestCaseRunner testRunner, TestCaseRunContext testRunContext, TestStepResult result )
		{
			try
			{
				// When the user has switched coverage off in the panel, step results are ignored
				// and nothing is accumulated.
				if( coveragePanel instanceof EnableableCoveragePanel && !( ( EnableableCoveragePanel )coveragePanel ).isCoverageEnabled() )
					return;

				projectCoverage.accumulateTestStep( result );
			}
			catch( Exception e )
			{
				// Errors are logged rather than rethrown, so a coverage failure does not propagate
				// out of the test step callback.
				SoapUI.logError( e );
			}
		}
	}

	private class InternalTestSuiteRunListener extends TestSuiteRunListenerAdapter
	{
		@Override
		public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase )
		{
			// Attached per test case so coverage sees every step of that case; afterTestCase
			// removes it again.
			testCase.addTestRunListener( coverageRunListener );
		}

		@Override
		public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext,
				TestCaseRunner testCaseRunner )
		{
			testCaseRunner.getTestCase().removeTestRunListener( coverageRunListener );
		}
	}
}
