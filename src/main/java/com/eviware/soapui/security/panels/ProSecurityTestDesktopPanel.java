/*
 * Extends the base security test desktop panel with these features: a delegated options button, a
 * report button, endpoint-button control tied to the project's environment mode,
 * property-expansion menus in the setup and teardown script editors, and a step list carrying the
 * clone-scans action. addToolbarActions may create a report and always registers a project
 * listener. onClose releases the report and removes the listener, so each panel's setup and close
 * are paired. GenerateSecurityScansAction opens the scan generation wizard for the security test's
 * test case.
 */
package com.eviware.soapui.security.panels;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.model.environment.EnvironmentChangeListener;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.actions.wizard.AutobuildSecurityWizard;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class ProSecurityTestDesktopPanel extends SecurityTestDesktopPanel
{
	private JButton reportButton;
	/**
	 * Created only when reporting is enabled and stays null otherwise, which is why onClose checks
	 * it before calling release.
	 */
	private SecurityTestCaseReport testCaseReport;
	private GroovyEditorComponent setupScriptEditor;
	private GroovyEditorComponent teardownScriptEditor;
	/**
	 * Added to the project in addToolbarActions and removed in onClose, so the project stops
	 * notifying a panel once it is closed.
	 */
	private ProjectListener projectListener;


	public ProSecurityTestDesktopPanel(SecurityTest securityTest)
	{
		super(securityTest);
	}

	@Override
	protected void addToolbarActions(JToolBar toolbar)
	{
		super.addToolbarActions(toolbar);

		// The base options button is taken out and replaced by one that runs
		// SecurityTestOptionsAction through an action delegate for this security test.
		toolbar.remove(getOptionsButton());

		toolbar.add(UISupport
				.createToolbarButton(SwingActionDelegate.createDelegate("SecurityTestOptionsAction", getModelItem(), null, "/options.gif")));

		// When the Disable Reporting setting is on, the button gets a placeholder action and no
		// report object is created.
		if(SoapUI.getSettings().getBoolean("Disable Reporting"))
		{
			reportButton = UISupport.createToolbarButton(new CreateDisabledReportAction());
		}
		else
		{
			testCaseReport = new SecurityTestCaseReport(((ProSecurityTest)getModelItem()));
			reportButton = UISupport.createToolbarButton(new CreateReportAction(testCaseReport));
		}

		toolbar.add(reportButton);

		WsdlProjectPro proProject;
		// The cast assumes the project is a WsdlProjectPro. In environment mode the endpoint
		// button starts disabled, and the listener created below is handed the same button.
		if((proProject = ((WsdlProjectPro)getModelItem().getTestCase().getTestSuite().getProject())).isEnvironmentMode())
		{
			getSetEndpointButton().setEnabled(false);
		}
		else
		{
			getSetEndpointButton().setEnabled(true);
		}
		projectListener = new EnvironmentChangeListener(proProject, getSetEndpointButton());

		proProject.addProjectListener(projectListener);
	}


	public class GenerateSecurityScansAction extends AbstractAction
	{
		private ProSecurityTestDesktopPanel panel;

		public GenerateSecurityScansAction()
		{
			super();
			// Captures the enclosing panel so that actionPerformed can reach its security test's
			// test case.
			panel = ProSecurityTestDesktopPanel.this;
			putValue(SMALL_ICON, UISupport.createImageIcon("/set_credentials.gif"));
			putValue(SHORT_DESCRIPTION, "Generate security scans");
		}

		public void actionPerformed(ActionEvent e)
		{
			new AutobuildSecurityWizard().invokeDialog(panel.getModelItem().getTestCase());
		}

	}

	protected JComponent buildTestStepList()
	{
		ProJSecurityTestTestStepList proJsecurityTestTestStepList =
			new ProJSecurityTestTestStepList(getModelItem(), getSecurityTestLog());
		// The list is registered with the base class before being returned, so the base panel
		// works with this Pro list.
		setTestStepList(proJsecurityTestTestStepList);
		return proJsecurityTestTestStepList;

	}

	@Override
	protected GroovyEditorComponent buildSetupScriptPanel()
	{
		setupScriptEditor = super.buildSetupScriptPanel();
		// Lets the setup script editor offer property expansions drawn from this security test.
		PropertyExpansionPopupListener.enable(setupScriptEditor.getEditor(), getModelItem());
		return setupScriptEditor;
	}

	@Override
	protected GroovyEditorComponent buildTearDownScriptPanel()
	{
		teardownScriptEditor = super.buildTearDownScriptPanel();
		// Same as the setup editor, for the teardown script.
		PropertyExpansionPopupListener.enable(teardownScriptEditor.getEditor(), getModelItem());
		return teardownScriptEditor;
	}

	@Override
	public boolean onClose(boolean canCancel)
	{
		if(testCaseReport != null)
			testCaseReport.release();
		// The listener is removed only when a project is present.
		if(getSecurityTest().getTestCase().getTestSuite().getProject() != null)
			getSecurityTest().getTestCase().getTestSuite().getProject().removeProjectListener(projectListener);
		return super.onClose(canCancel);
	}

}
