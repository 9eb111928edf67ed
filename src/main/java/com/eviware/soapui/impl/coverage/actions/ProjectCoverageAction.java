/*
 * Opens a project's coverage report as a desktop panel and starts filling it. After an optional
 * license prompt, it builds a coverage model for the project, hands it to a
 * ProjectCoverageBuilder, shows the builder's panel, and only then starts the background test run
 * that populates it.
 */
package com.eviware.soapui.impl.coverage.actions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.CoveragePanel;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import org.apache.log4j.Logger;

public class ProjectCoverageAction extends AbstractSoapUIAction<WsdlProject> {
	private static final Logger log = Logger.getLogger(ProjectCoverageAction.class);
	public static final String SOAPUI_ACTION_ID = "CoverageReportAction";

	public ProjectCoverageAction() {
		super("Coverage Report", "Generates a coverage report for this project");
	}

	public void perform(WsdlProject project, Object param) {
		// When license data is missing or expired, the user is prompted for one, and the action
		// stops if that prompt does not succeed.
		if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) if (!EnterMissingLicenseAction.perform())
			return;

		try {
			CoverageConfig config = createConfig(project);
			if (config == null)
				return;

			ProjectCoverage projectCoverage = new ProjectCoverage(project, config, true);

			ProjectCoverageBuilder coverageBuilder = new ProjectCoverageBuilder(projectCoverage);

			// The panel is shown before the build starts so that progress and run-log output are
			// visible as the tests run. buildCoverage returns once its thread is started, so this
			// catch covers only setup.
			showCoveragePanel(projectCoverage, coverageBuilder.getCoveragePanel());

			coverageBuilder.buildCoverage();
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		}
	}

	private static void showCoveragePanel(ProjectCoverage projectCoverage, CoveragePanel coveragePanel) {
		String projectName = projectCoverage.getModelItem().getName();
		String desktopName = "Test Coverage";
		String tooltip = desktopName + " for Project [" + projectName + "]";

		DefaultDesktopPanel desktopPanel = new DefaultDesktopPanel(desktopName, tooltip, coveragePanel);
		desktopPanel.loadIcon("/coverage.gif");
		UISupport.showDesktopPanel(desktopPanel);
	}

	private static CoverageConfig createConfig(WsdlProject modelItem) {
		CoverageConfig config = new CoverageConfig(modelItem);

		return config;
	}
}
