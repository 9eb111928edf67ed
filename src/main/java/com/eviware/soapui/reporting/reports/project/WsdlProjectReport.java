/*
 * Builds the summary metrics of a project report. The constructor records overview values, one
 * entry per interface with its definition, and counts of test and mock items, mostly taken from a
 * ProjectMetrics computed over the project at that moment. When the report is generated,
 * onGenerate recomputes only the test step and assertion counts and overwrites those two metrics.
 * It then lets the project run its report script against this report and the generation context.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ProjectMetrics;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.List;

public class WsdlProjectReport extends AbstractModelItemReport<WsdlProjectPro> {
    public WsdlProjectReport(WsdlProjectPro modelItem) {
        super(modelItem, true, ReportTypeConfig.PROJECT);

        ProjectMetrics projectMetrics = new ProjectMetrics(modelItem);

        addMetric("Overview", "File", modelItem.getPath(), "project.gif");
        addMetric("Overview", "Scripting Language", modelItem.getDefaultScriptLanguage(), "groovy_script.gif");

        // The raw List cast lets the interface list be iterated as Interface; each element is then
        // cast to AbstractInterface to read its definition, so an interface of any other type
        // throws ClassCastException here and the report is not constructed.
        for (Interface i : (List<Interface>) (List) modelItem.getInterfaceList()) {
            addMetric("Interface Summary", i.getName(), ((AbstractInterface<?, ?>) i).getDefinition(), "interface.gif");
        }

        // These counters are added without a group name, unlike the Overview and Mock Summary
        // entries; the TestSuite and MockService counts come straight from the project, the nested
        // counts from ProjectMetrics.
        addMetric("Number of TestSuites", modelItem.getTestSuiteCount(), ModelItemIconFactory.getIconPath(TestSuite.class));
        addMetric("Number of TestCases", projectMetrics.getTestCaseCount(), ModelItemIconFactory.getIconPath(TestCase.class));
        addMetric("Number of TestSteps", projectMetrics.getTestStepCount(), ModelItemIconFactory.getIconPath(TestStep.class));
        addMetric("Number of Assertions", projectMetrics.getAssertionCount(), ModelItemIconFactory.getIconPath(TestAssertion.class));
        addMetric("Number of LoadTests", projectMetrics.getLoadTestCount(), ModelItemIconFactory.getIconPath(LoadTest.class));

        addMetric("Mock Summary", "Number of MockServices", modelItem.getMockServiceCount(), ModelItemIconFactory.getIconPath(MockService.class));
        addMetric("Mock Summary", "Number of MockOperations", projectMetrics.getMockOperationCount(), ModelItemIconFactory.getIconPath(MockOperation.class));
        addMetric("Mock Summary", "Number of MockResponses", projectMetrics.getMockResponseCount(), ModelItemIconFactory.getIconPath(MockResponse.class));
        addMetric("Mock Summary", "Number of RestMockServices", modelItem.getRestMockServiceCount(), ModelItemIconFactory.getIconPath(RestMockService.class));
        addMetric("Mock Summary", "Number of RestMockOperations", projectMetrics.getRestMockActionCount(), ModelItemIconFactory.getIconPath(RestMockAction.class));
        addMetric("Mock Summary", "Number of RestMockResponses", projectMetrics.getRestMockResponseCount(), ModelItemIconFactory.getIconPath(RestMockResponse.class));
    }

    @Override
    public void onGenerate(StringToObjectMap context) {
        try {
            ProjectMetrics projectMetrics = new ProjectMetrics(getModelItem());

            // Only these two counts are refreshed; every other metric keeps the value captured in
            // the constructor.
            updateMetric("Number of TestSteps", projectMetrics.getTestStepCount(), ModelItemIconFactory.getIconPath(TestStep.class));
            updateMetric("Number of Assertions", projectMetrics.getAssertionCount(), ModelItemIconFactory.getIconPath(TestAssertion.class));

            getModelItem().runReportScript(this, context);
        } catch (Exception e) {
            SoapUI.logError(e);
        }
    }

    @Override
    public TestPropertyHolder getModelItemReportParameters() {
        // Project reports supply no parameter holder.
        return null;
    }
}
