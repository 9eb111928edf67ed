/*
 * Extends the Wsdl test case desktop panel with licensed extras: a coverage tab, requirements and
 * debugging tabs, a report script editor and report parameters, a report toolbar button and an
 * environment selector. Most of these fields are set while tabs and toolbar actions are built, and
 * they stay null when the license data is missing or expired or when reporting is disabled, so
 * every later use checks for null. During a run, runTestCase disables the report button, beforeRun
 * clears old coverage and locks the environment combo box, the coverage listener adds up each step
 * result, and afterRun refreshes coverage and re-enables the controls. onClose detaches the
 * listeners and releases the components built here.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.panels.project.RequirementsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.EnvironmentChangeListener;
import com.eviware.soapui.model.environment.EnvironmentComboBoxListener;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JFocusableComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.annotation.CheckForNull;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Desktop panel for Wsdl TestCases
 */

public class ProWsdlTestCaseDesktopPanel extends WsdlTestCaseDesktopPanel {

    /**
     * Disabled as soon as a run starts and re-enabled in afterRun, so a report cannot be created
     * while the test case is running.
     */
    private JButton reportButton;
    /**
     * Set only when the license is present and unexpired; otherwise the tab holds a license
     * button, this stays null, and onClose skips its release.
     */
    private RequirementsPanel requirementsPanel;
    /**
     * Set under the same license rule as the requirements panel, and released in onClose only when
     * it is non-null.
     */
    private TestCaseDebuggingPanel debuggingPanel;
    private CoverageConfig coverageConfig;
    /**
     * Built in buildCoveragePanel, cleared in beforeRun and fed step results by
     * coverageTestRunListener, so it holds only the current run's coverage.
     */
    private ProjectCoverage projectCoverage;
    /**
     * Its isCoverageEnabled flag decides whether step results are added up, and update() refreshes
     * it after a run.
     */
    private EnableableCoveragePanel coveragePanel;
    /**
     * Added to the test case only after the coverage objects are built, and removed again in
     * onClose.
     */
    private CoverageTestRunListener coverageTestRunListener;
    /**
     * Stays null when the "Disable Reporting" setting is true.
     */
    private WsdlTestCaseReport report;
    private GroovyEditorComponent reportScriptEditor;
    private PropertyHolderTable reportParametersTable;
    /**
     * Null unless the project exists and the license is valid, which is why each use is guarded.
     */
    @CheckForNull
    private JComboBox environmentComboBox;
    @CheckForNull
    private EnvironmentComboBoxHolder environmentHolder;
    private ActionListener environmentListener;
    /**
     * Registered on the project so that environment changes update the holder and the set-endpoint
     * button.
     */
    private ProjectListener environmentChangeListener;

    public ProWsdlTestCaseDesktopPanel(WsdlTestCase testCase) {
        super(testCase);
    }

    /**
     * Disables the report button before delegating, so it stays off for the whole run until
     * afterRun turns it back on.
     */
    protected void runTestCase() {
        if (reportButton != null) {
            reportButton.setEnabled(false);
        }
        super.runTestCase();
    }

    @Override
    protected void beforeRun() {
        super.beforeRun();
        // Clears coverage left from the previous run before any step result arrives, so the panel
        // shows only this run.
        if (projectCoverage != null) {
            projectCoverage.clear();
        }
        if (environmentComboBox != null) {
            // Locks environment selection so the environment cannot be switched in the middle of a
            // run.
            environmentComboBox.setEnabled(false);

        }
    }

    @Override
    protected void afterRun() {
        // Refreshes the coverage panel with what the listener added up during the run.
        if (coveragePanel != null) {
            coveragePanel.update();
        }

        if (reportButton != null) {
            reportButton.setEnabled(true);
        }
        if (environmentComboBox != null) {

            environmentComboBox.setEnabled(true);
        }
        super.afterRun();
    }

    /**
     * Adds four inspectors (description, properties, setup and teardown scripts), then the
     * Coverage, Requirements, Debugging and Test On Demand tabs, then the report script and report
     * parameters inspectors. Licensed tabs show an EnterMissingLicenseAction button when the
     * license data is null or expired.
     */
    protected void addTabs(JTabbedPane tabs, JInspectorPanel inspectorPanel) {
        inspectorPanel.addInspector(new JFocusableComponentInspector(buildDescriptionPanel(), descriptionArea,
                "Description", "TestCase Description", true));

        inspectorPanel.addInspector(new JComponentInspector(buildPropertiesPanel(), "Properties",
                "TestCase level properties", true));
        inspectorPanel.addInspector(new GroovyEditorInspector(buildSetupScriptPanel(), "Setup Script",
                "Script to run before running a TestCase"));
        inspectorPanel.addInspector(new GroovyEditorInspector(buildTearDownScriptPanel(), "TearDown Script",
                "Script to run after a TestCase Run"));

        tabs.addTab("Coverage", buildCoveragePanel());

        // The null test comes before isExpired, so isExpired is never called on null data. The
        // assignment inside the ternary both stores the panel for later release and supplies it as
        // the tab component.
        tabs.addTab("Requirements", SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()
                ? new JButton(new EnterMissingLicenseAction()) : (requirementsPanel = new RequirementsPanel(
                (WsdlProjectPro) getModelItem().getTestSuite().getProject(), getModelItem())));

        // The casts to the Pro project and test case types are made only on the licensed branch.
        tabs.addTab("Debugging", SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ?
                new JButton(new EnterMissingLicenseAction()) : (debuggingPanel = new TestCaseDebuggingPanel(
                (WsdlProjectPro) getModelItem().getTestSuite().getProject(), (WsdlTestCasePro) getModelItem())));


        tabs.addTab( "Test On Demand", buildTestOnDemandPanel());

        // The editor model reads and writes the test case's on-report script; property expansion
        // is then enabled on the component itself.
        reportScriptEditor = new GroovyEditorComponent(new ReportScriptGroovyEditorModel(), null);
        PropertyExpansionPopupListener.enable(reportScriptEditor, getModelItem());
        inspectorPanel.addInspector(new GroovyEditorInspector(reportScriptEditor, "Report Script",
                "Script to run when generating TestSuite reports"));

        JPanel reportParamsPanel = new JPanel(new BorderLayout());
        // The table edits the Pro test case's report parameters holder directly, so changes are
        // stored on the test case.
        reportParametersTable = new PropertyHolderTable(((WsdlTestCasePro) getModelItem()).getReportParameters());
        reportParamsPanel.add(new JScrollPane(reportParametersTable), BorderLayout.CENTER);
        inspectorPanel.addInspector(new JComponentInspector(reportParamsPanel, "Report Parameters",
                "Report properties", true));

    }

    /**
     * Returns a license button when unlicensed, a plain error label if building coverage throws,
     * and otherwise the coverage panel with its run listener attached.
     */
    private JComponent buildCoveragePanel() {
        if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
            return new JButton(new EnterMissingLicenseAction());
        } else {
            coverageConfig = new CoverageConfig(getModelItem());

            try {

                projectCoverage = new ProjectCoverage(getModelItem().getTestSuite().getProject(), coverageConfig, true);

                coveragePanel = new EnableableCoveragePanel(projectCoverage, true, "http://www.soapui.org/Coverage/testcase.html");
                coveragePanel.showAssertionTable();
                // The listener is registered last, so it is attached only after projectCoverage
                // and coveragePanel both exist, which afterStep relies on.
                coverageTestRunListener = new CoverageTestRunListener();
                getModelItem().addTestRunListener(coverageTestRunListener);

                return coveragePanel;
            } catch (Exception e) {
                e.printStackTrace();
                return new JLabel("Failed to create Coverage Panel");
            }
        }
    }

    /**
     * Reuses the inherited setup script editor and adds the property-expansion popup to its
     * editor.
     */
    @Override
    protected GroovyEditorComponent buildSetupScriptPanel() {
        GroovyEditorComponent component = super.buildSetupScriptPanel();
        PropertyExpansionPopupListener.enable(component.getEditor(), getModelItem());

        return component;
    }

    /**
     * Same as the setup script, but for the teardown script editor.
     */
    @Override
    protected GroovyEditorComponent buildTearDownScriptPanel() {
        GroovyEditorComponent component = super.buildTearDownScriptPanel();
        PropertyExpansionPopupListener.enable(component.getEditor(), getModelItem());

        return component;

    }

    /**
     * Adds each finished step result to projectCoverage only while coverage is enabled on the
     * panel. Exceptions are logged and not thrown back to the test runner.
     */
    private final class CoverageTestRunListener extends TestRunListenerAdapter {
        @Override
        public final void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult stepResult) {
            try {
                if (coveragePanel.isCoverageEnabled()) {
                    projectCoverage.accumulateTestStep(stepResult);
                }
            } catch (Exception e) {
                SoapUI.logError(e);
            }
        }
    }

    /**
     * Adds a working report button, or a disabled-report placeholder when the "Disable Reporting"
     * setting is true. With a project and a valid license it also adds the environment combo box.
     */
    protected void addToolbarActions(JXToolBar toolbar) {
        super.addToolbarActions(toolbar);

        if (!SoapUI.getSettings().getBoolean("Disable Reporting")) {
            report = new WsdlTestCaseReport((WsdlTestCasePro) getModelItem());
            reportButton = UISupport.createToolbarButton(new CreateReportAction(report));
        } else {
            reportButton = UISupport.createToolbarButton(new CreateDisabledReportAction());
        }

        toolbar.add(reportButton);

        if(getModelItem().getTestSuite().getProject() != null &&  SoapUIPro.getLicenseData() != null &&  !SoapUIPro.getLicenseData().isExpired()) {
            WsdlProjectPro project = (WsdlProjectPro)getModelItem().getTestSuite().getProject();
            environmentComboBox = new JComboBox();
            environmentComboBox.setToolTipText( "Selects an Environment" );
            // The holder fills the combo box before it is added to the toolbar, so it never
            // appears empty.
            environmentHolder = new EnvironmentComboBoxHolder( project, environmentComboBox );
            environmentHolder.updateComboBox();
            toolbar.addUnrelatedGap();
            toolbar.add( environmentComboBox );
            // Selection changes go to EnvironmentComboBoxListener; project-side changes go to
            // EnvironmentChangeListener, which also gets the holder and the set-endpoint button.
            environmentListener = new EnvironmentComboBoxListener( project );
            environmentComboBox.addActionListener( environmentListener );
            environmentChangeListener = new EnvironmentChangeListener( project, environmentHolder, getSetEndpointButton() );
            project.addProjectListener( environmentChangeListener );
        }
    }

    /**
     * Undoes the work of addTabs and addToolbarActions: listeners are removed and components
     * released, each behind a null check because many were never created. The result of the
     * superclass onClose is returned.
     */
    public boolean onClose(boolean canCancel) {
        if (coverageTestRunListener != null) {
            getModelItem().removeTestRunListener(coverageTestRunListener);
        }
        if (requirementsPanel != null) {
            requirementsPanel.release();
        }
        if (coveragePanel != null) {
            coveragePanel.release();
        }
        if (projectCoverage != null) {
            projectCoverage.release();
        }
        if (report != null) {
            report.release();
        }
        if (reportScriptEditor != null) {
            reportScriptEditor.release();
        }
        if (reportParametersTable != null) {
            reportParametersTable.release();
        }
        if (environmentComboBox != null) {
            // The combo box action listener is removed before the holder is released.
            if (environmentListener != null) {
                environmentComboBox.removeActionListener(environmentListener);
            }

        }

        // Removes the project listener added in addToolbarActions.
        if (getModelItem().getTestSuite().getProject() != null) {
            getModelItem().getTestSuite().getProject().removeProjectListener(environmentChangeListener);

        }

        if (environmentHolder != null) {
            environmentHolder.release();
        }
        if (debuggingPanel != null) {
            debuggingPanel.release();
        }
        return super.onClose(canCancel);
    }

    /**
     * Editor model for the test case's report script, offering the variables log, report, params
     * and testCase under the label "Report"; the script is stored on the WsdlTestCasePro.
     */
    private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        public ReportScriptGroovyEditorModel() {
            super(new String[]{"log", "report", "params", "testCase"}, ProWsdlTestCaseDesktopPanel.this.getModelItem(),
                    "Report");
        }

        public String getScript() {
            return ((WsdlTestCasePro) getModelItem()).getOnReportScript();
        }

        public void setScript(String text) {
            ((WsdlTestCasePro) getModelItem()).setOnReportScript(text);
        }

        /**
         * Returns null, so the editor offers no way to run the report script itself.
         */
        public Action getRunAction() {
            return null;
        }
    }

/**
 * Replaces the inherited test-on-demand panel with a ProTestOnDemandPanel, stored in the inherited
 * testOnDemandPanel field.
 */
protected Component buildTestOnDemandPanel() {
    this.testOnDemandPanel = new ProTestOnDemandPanel( getModelItem() );
    return this.testOnDemandPanel;

}

}
