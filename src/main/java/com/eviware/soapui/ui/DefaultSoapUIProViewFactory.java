/*
 * Implements SoapUIProViewFactory by calling one constructor per method and returning the new
 * object, so every call yields a fresh view and nothing is cached or shared between calls. Most
 * methods pass their arguments straight through. The project panel is the one composite: an
 * ApisWsdlProjectPanel holding an ApisOverview. The test run wrapper view receives a factory as an
 * argument, so callers choose which factory it gets.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectTestSuitesTabPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;
import com.welvitro.ready.history.view.ApisOverview;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.history.view.CompareProjectRunView;
import com.welvitro.ready.history.view.CompareTestCaseRunView;
import com.welvitro.ready.history.view.CompareTestSuiteRunView;
import com.welvitro.ready.history.view.ProjectView;
import com.welvitro.ready.history.view.TestRunHistoryDisabledView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunWrapperView;
import com.welvitro.ready.ui.TransactionLogViewOptions;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

import javax.swing.JComponent;

/**
 * Builds each view with its constructor.
 */
public class DefaultSoapUIProViewFactory implements SoapUIProViewFactory {

    @Override
    public ProWsdlProjectTestSuitesTabPanel createTestSuitesTabPanel(WsdlProjectPro project) {
        return new ProWsdlProjectTestSuitesTabPanel(project);
    }

    @Override
    public ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel(WsdlTestSuite testSuite) {
        return new ProWsdlTestSuiteDesktopPanel(testSuite);
    }

    @Override
    public ProWsdlTestCaseDesktopPanel createTestCasePanel(WsdlTestCase testCase) {
        return new ProWsdlTestCaseDesktopPanel(testCase);
    }

    /**
     * Builds the ApisOverview with its own constructor rather than through createApisOverview, so
     * a subclass overriding createApisOverview leaves the project panel's overview unchanged.
     */
    @Override
    public ApisWsdlProjectPanel createProjectPanel(WsdlProjectPro wsdlProjectPro) {
        ApisWsdlProjectPanel panel = new ApisWsdlProjectPanel();
        // The panel starts empty, so the overview is its only child here.
        panel.add(new ApisOverview(wsdlProjectPro));
        return panel;
    }

    @Override
    public TestRunHistoryView createTestRunHistoryView(WsdlProjectPro project) {
        return new TestRunHistoryView(project);
    }

    @Override
    public ProjectView createProjectView(WsdlProjectPro project, JComponent mainPanel) {
        return new ProjectView(project, mainPanel);
    }

    @Override
    public ApisOverview createApisOverview(WsdlProjectPro project) {
        return new ApisOverview(project);
    }

    /**
     * Takes a general ModelItem target, unlike the typed panel methods above; target and options
     * reach the view unchanged.
     */
    @Override
    public ClientTransactionLogView createClientTransactionLog(ModelItem target, TransactionLogViewOptions options) {
        return new ClientTransactionLogView(target, options);
    }

    /**
     * The factory passed on is the caller's argument, not this instance, so a caller can give the
     * wrapper a different implementation.
     */
    @Override
    public TestRunWrapperView createTestRunWrapperView(ModelItem target, RunnableDesktopPanel testRunHistoryView,
            SoapUIProViewFactory soapUIProViewFactory) {
        return new TestRunWrapperView(target, testRunHistoryView, soapUIProViewFactory);
    }

    @Override
    public TestStepResultLogItem createTestStepResultLogItem(TestStepResult resultToDisplay) {
        return new TestStepResultLogItem(resultToDisplay);
    }

    /**
     * The selectable run views are the Compare views; this one takes a plain WsdlProject, while
     * the other project methods here take WsdlProjectPro.
     */
    @Override
    public CompareProjectRunView createSelectableProjectRunView(WsdlProject project) {
        return new CompareProjectRunView(project);
    }

    @Override
    public CompareTestSuiteRunView createSelectableTestSuiteRunView(WsdlTestSuite testSuite) {
        return new CompareTestSuiteRunView(testSuite);
    }

    @Override
    public CompareTestCaseRunView createSelectableTestCaseRunView(WsdlTestCase testCase) {
        return new CompareTestCaseRunView(testCase);
    }

    /**
     * Takes no model item, because the disabled view is built with no arguments.
     */
    @Override
    public TestRunHistoryDisabledView createTestRunHistoryDisabledView() {
        return new TestRunHistoryDisabledView();
    }
}
