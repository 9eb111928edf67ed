/*
 * Only a WsdlTestSuite can take the new case; any other suite shows an error, and the name prompt
 * never opens.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new test case, named by the user, to the test suite.
 */
public class AddTestCaseAction extends AbstractAction {
    private final TestSuite testSuite;

    public AddTestCaseAction(TestSuite testSuite) {
        super("Add a Test Case");
        this.testSuite = testSuite;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(testSuite instanceof WsdlTestSuite)) {
            UISupport.showErrorMessage("Test cases can not be added to this test suite");
            return;
        }
        // The suggested name counts on from the current cases, so a suite with 2 cases proposes
        // "TestCase 3"; cancelling returns null and adds nothing.
        String name = UISupport.prompt("Name of the new test case", "Add Test Case",
                "TestCase " + (testSuite.getTestCaseCount() + 1));
        if (name != null) {
            ((WsdlTestSuite) testSuite).addNewTestCase(name);
        }
    }
}
