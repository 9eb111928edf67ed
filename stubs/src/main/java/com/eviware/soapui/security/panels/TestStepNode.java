// Stand-in for the host framework's security test step tree node: written from this project's callers.
package com.eviware.soapui.security.panels;

import javax.swing.tree.DefaultMutableTreeNode;

import com.eviware.soapui.model.testsuite.TestStep;

// A test step in the security test tree; its children are the step's scans.
public class TestStepNode extends DefaultMutableTreeNode
{
    private final TestStep testStep;

    public TestStepNode( TestStep testStep )
    {
        super( testStep.getName(), true );
        this.testStep = testStep;
    }

    public TestStep getTestStep()
    {
        return testStep;
    }
}
