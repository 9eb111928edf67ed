/*
 * Supplies a five-column Swing table of the test assertions recorded in a project's coverage. Each
 * row is one assertion node, shown with its suite, case, step, assertion name and coverage.
 * setFilter narrows the rows by operation or by a result container. update rebuilds the row list
 * by walking every suite, case and request step and collecting assertion nodes from each message
 * of the step's cached message exchanges. The model listens to the project and its test suites so
 * that structural changes rebuild the rows, and release detaches those listeners.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.tree.AssertionNode;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeMessage;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeNodeInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AssertionTableModel extends AbstractTableModel implements ProjectListener, TestSuiteListener {
    /**
     * Provides both the project to walk and the cached message exchanges for each request step.
     */
    private final ProjectCoverage projectCoverage;
    /**
     * Current container filter, consulted only while operation is null.
     */
    private ResultContainer resultContainer;
    private Operation operation;
    /**
     * Rows, replaced wholesale by update; the row index equals the list index.
     */
    private ArrayList<AssertionNode> assertionNodes = new ArrayList<AssertionNode>();

    public AssertionTableModel(ProjectCoverage projectCoverage) {
        this.projectCoverage = projectCoverage;

        // Listeners are attached to every existing suite so that test case and step changes inside
        // them also rebuild the rows.
        Project project = projectCoverage.getModelItem();
        project.addProjectListener(this);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            testSuite.addTestSuiteListener(this);
        }
    }

    public void release() {
        Project project = projectCoverage.getModelItem();
        project.removeProjectListener(this);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            testSuite.removeTestSuiteListener(this);
        }
    }

    // treetable stuff
    public Integer getCoverageColumn() {
        // Index of the Coverage column, matching case 4 in getColumnName and getValueAt.
        return 4;
    }

    public void setFilter(Operation op, ResultContainer cont) {
        ResultContainer container = cont;
        // A step result is reduced to its test step so the filter compares model objects. A
        // message exchange becomes null, which with a null operation leaves the table empty.
        if (container instanceof TestStepResult) {
            container = (ResultContainer) ((TestStepResult) container).getTestStep();
        } else if (container instanceof MessageExchange) {
            container = null;
        }

        // filter changed?
        if (container != resultContainer || op != operation) {
            operation = op;
            resultContainer = container;
            update();
        }
    }

    public void update() {
        assertionNodes.clear();

        Project project = projectCoverage.getModelItem();
        for (TestSuite testSuite : project.getTestSuiteList()) {
            // With an operation set, every suite is walked and only the operation filters, at step
            // level. Without one, a TestSuite container keeps only that suite, any other non-null
            // container keeps all suites for deeper checks, and a null container keeps none. For
            // example, a TestCase container keeps every suite here and then only that case at the
            // next level.
            boolean include = operation == null ? resultContainer instanceof TestSuite ? resultContainer == testSuite
                    : resultContainer != null : true;
            if (include) {
                for (int c = 0; c < testSuite.getTestCaseCount(); c++) {
                    TestCase testCase = testSuite.getTestCaseAt(c);
                    // Same rule one level down: a TestCase container matches only itself, and a
                    // TestStep container lets every case through.
                    include = operation == null ? resultContainer instanceof TestCase ? resultContainer == testCase
                            : resultContainer != null : true;
                    if (include) {
                        for (int s = 0; s < testCase.getTestStepCount(); s++) {
                            TestStep testStep = testCase.getTestStepAt(s);
                            // A TestStep container matches only that step, and only request steps
                            // can contribute rows.
                            include = operation == null ? resultContainer instanceof TestStep ? resultContainer == testStep
                                    : resultContainer != null : true;
                            if (include && testStep instanceof WsdlTestRequestStep) {
                                WsdlTestRequestStep requestTestStep = (WsdlTestRequestStep) testStep;
                                // Steps without a test request are skipped before their operation
                                // is read.
                                if (requestTestStep.getTestRequest() != null) {
                                    WsdlOperation testStepOperation = requestTestStep.getTestRequest().getOperation();
                                    // The operation filter compares by identity. With no
                                    // operation, every request step that passed the container
                                    // checks contributes.
                                    include = operation == null ? true : operation == testStepOperation;
                                    if (include) {
                                        List<MessageExchangeNodeInterface> cachedMessageExchanges = projectCoverage
                                                .getMessageExchangeNodes(requestTestStep);
                                        for (MessageExchangeNodeInterface messageExchangeNode : cachedMessageExchanges) {
                                            // Every message of every cached exchange adds all of
                                            // its assertion nodes, so an assertion that appears in
                                            // several messages gives several rows.
                                            for (int m = 0; m < messageExchangeNode.getChildCount(); m++) {
                                                MessageExchangeMessage message = messageExchangeNode.getMessageAt(m);
                                                List<AssertionNode> testAssertions = message.getTestAssertions();
                                                assertionNodes.addAll(testAssertions);
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }

        // Observers such as the table are told the whole data set changed, because the rows are
        // replaced rather than edited.
        fireTableDataChanged();
    }

    public AssertionNode getElementOnRow(int row) {
        // Rows at or past the end yield null instead of throwing.
        if (row >= assertionNodes.size()) {
            return null;
        }
        return assertionNodes.get(row);
    }

    public int getRowFor(TestAssertion element) {
        for (int i = 0; i < assertionNodes.size(); i++) {
            // The match is by identity on the assertion object; -1 means the assertion is not
            // shown under the current filter.
            if (assertionNodes.get(i).getTestAssertion() == element) {
                return i;
            }
        }
        return -1;
    }

    public ModelItem getModelItemOnRow(int row) {
        if (row >= assertionNodes.size())
            return null;
        return assertionNodes.get(row).getTestAssertion();
    }

    // table stuff
    public int getColumnCount() {
        return 5;
    }

    public int getRowCount() {
        return assertionNodes.size();
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "TestSuite";
            case 1:
                return "TestCase";
            case 2:
                return "TestStep";
            case 3:
                return "Assertion";
            case 4:
                return "Coverage";
        }

        return "Illegal column " + column;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        AssertionNode assertionNode = assertionNodes.get(rowIndex);
        if (assertionNode == null)
            return null;
        TestAssertion testAssertion = assertionNode.getTestAssertion();
        // Only assertions whose assertable belongs to a test step are rendered. For any other
        // assertion, every cell is null.
        if (testAssertion.getAssertable().getModelItem() instanceof TestStep) {
            TestStep testStep = (TestStep) testAssertion.getAssertable().getModelItem();
            switch (columnIndex) {
                case 0:
                    // Suite and case names are reached through the step's parents, not stored in
                    // the row.
                    return testStep.getTestCase().getTestSuite().getName();
                case 1:
                    return testStep.getTestCase().getName();
                case 2:
                    return testStep.getName();
                case 3:
                    return testAssertion.getName();
                case 4:
                    return assertionNode.getCoverage();

            }
            return "Illegal column " + columnIndex;
        }
        return null;
    }

    // project listener
    public void afterLoad(Project project) {
    }

    public void beforeSave(Project project) {
    }

    public void interfaceAdded(Interface iface) {
    }

    public void interfaceRemoved(Interface iface) {
    }

    public void interfaceUpdated(Interface iface) {
    }

    public void mockServiceAdded(MockService mockService) {
    }

    public void mockServiceRemoved(MockService mockService) {
    }

    /**
     * The listener is attached before the rebuild so that later case and step events in the new
     * suite also trigger updates.
     */
    public void testSuiteAdded(TestSuite testSuite) {
        testSuite.addTestSuiteListener(this);
        update();
    }

    public void testSuiteRemoved(TestSuite testSuite) {
        // Rows are rebuilt before the listener is removed from the departing suite.
        update();
        testSuite.removeTestSuiteListener(this);
    }

    public void loadTestAdded(LoadTest loadTest) {
    }

    public void loadTestRemoved(LoadTest loadTest) {
    }

    public void testCaseAdded(TestCase testCase) {
        update();
    }

    public void testCaseMoved(TestCase testCase, int ix, int ix2) {
        update();
    }

    public void testCaseRemoved(TestCase testCase) {
        update();
    }

    public void testStepAdded(TestStep testStep, int ix) {
        update();
    }

    public void testStepMoved(TestStep testStep, int ix, int ix2) {
        update();
    }

    public void testStepRemoved(TestStep testStep, int ix) {
        update();
    }

    public void testSuiteMoved(TestSuite testSuite, int ix, int ix2) {
    }

    public void securityTestAdded(SecurityTest securityTest) {
    }

    public void securityTestRemoved(SecurityTest securityTest) {
    }

    public void environmentAdded(Environment environment) {
    }

    public void environmentRemoved(Environment environment, int hashCode) {
    }

    public void environmentSwitched(Environment environment) {
    }

    public void environmentRenamed(Environment environment, String oldEmpty, String newName) {
    }
}
