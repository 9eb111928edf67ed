/*
 * Builds the summary of a security test report. The constructor walks from the security test up
 * through its test case and test suite to the project to record their names, plus the description
 * and counts of test steps and security scans. Report parameters come from the security test
 * itself, and generation only runs the security test's report script against this report and its
 * context, logging any exception instead of throwing it. The three getters repeat the same upward
 * walk to expose the test case, suite and project names.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.types.StringToObjectMap;

public class SecurityTestCaseReport extends AbstractModelItemReport<ProSecurityTest> {

    public SecurityTestCaseReport(ProSecurityTest modelItem) {
        super(modelItem, true, ReportTypeConfig.SECURITYTESTCASE);


        addMetric("Overview", "Project", modelItem.getTestCase().getTestSuite().getProject().getName(), ModelItemIconFactory.getIconPath(Project.class));
        addMetric("Overview", "TestSuite", modelItem.getTestCase().getTestSuite().getName(), ModelItemIconFactory.getIconPath(TestSuite.class));
        addMetric("Overview", "TestCase", modelItem.getTestCase().getName(), ModelItemIconFactory.getIconPath(TestCase.class));
        addMetric("Overview", "Security Test Name", modelItem.getName(), ModelItemIconFactory.getIconPath(SecurityTest.class));
        addMetric("Overview", "Description", modelItem.getDescription(), null);
        // The step count is the size of the test case's step list taken once here; onGenerate does
        // not refresh it.
        addMetric("Number of TestSteps", modelItem.getTestCase().getTestStepList().size(), ModelItemIconFactory.getIconPath(TestStep.class));
        addMetric("Number of SecurityScans", modelItem.getSecurityScanCount(), ModelItemIconFactory.getIconPath(TestStep.class));
    }

    @Override
    public TestPropertyHolder getModelItemReportParameters() {
        return getModelItem().getReportPapameters();
    }

    @Override
    public void onGenerate(StringToObjectMap context) {
        try {
            getModelItem().runReportScript(this, context);
        } catch (Exception e) {
            SoapUI.logError(e);
        }
    }

    public String getTestCaseName() {
        return getModelItem().getTestCase().getName();
    }

    public String getTestSuiteName() {
        return getModelItem().getTestCase().getTestSuite().getName();
    }

    public String getProjectName() {
        return getModelItem().getTestCase().getTestSuite().getProject().getName();
    }
}
