/*
 * Declares a factory for the Pro desktop panels and test-run history views. Each method takes the
 * model item the component is built for and returns a concrete panel or view type. Callers depend
 * only on this interface, so the actual components come from whichever implementation is supplied.
 * No shared state or call order is declared here.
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

public interface SoapUIProViewFactory {

    ProWsdlProjectTestSuitesTabPanel createTestSuitesTabPanel(WsdlProjectPro project);

    ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel(WsdlTestSuite testSuite);

    ProWsdlTestCaseDesktopPanel createTestCasePanel(WsdlTestCase testCase);

    /**
     * The project panel takes the Pro project type, as do the test-suites tab, run history,
     * project view and APIs overview methods.
     */
    ApisWsdlProjectPanel createProjectPanel(WsdlProjectPro wsdlProjectPro);

    TestRunHistoryView createTestRunHistoryView(WsdlProjectPro project);

    /**
     * Besides the project, receives an existing component passed in as mainPanel for the returned
     * view.
     */
    ProjectView createProjectView(WsdlProjectPro project, JComponent mainPanel);

    ApisOverview createApisOverview(WsdlProjectPro project);

    ClientTransactionLogView createClientTransactionLog(ModelItem target, TransactionLogViewOptions options);

    /**
     * Takes a factory as an argument, so the wrapper view receives whichever factory the caller
     * passes, which need not be the one being called.
     */
    TestRunWrapperView createTestRunWrapperView(ModelItem target, RunnableDesktopPanel testRunHistoryView, SoapUIProViewFactory soapUIProViewFactory);

    TestStepResultLogItem createTestStepResultLogItem(TestStepResult resultToDisplay);

    /**
     * The three compare views take the plain WsdlProject, WsdlTestSuite and WsdlTestCase rather
     * than Pro types, with one method for each level.
     */
    CompareProjectRunView createSelectableProjectRunView(WsdlProject project);

    CompareTestSuiteRunView createSelectableTestSuiteRunView(WsdlTestSuite testSuite);

    CompareTestCaseRunView createSelectableTestCaseRunView(WsdlTestCase testCase);

    /**
     * The only method with no arguments, so the view it returns is tied to no model item.
     */
    TestRunHistoryDisabledView createTestRunHistoryDisabledView();

}
