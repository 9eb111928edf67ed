/*
 * Adds a right-click menu to the outline table of a mock request that lets the user transfer the
 * selected node's value into a property of another test step, or add XPath assertions for it.
 * buildUI installs a popup with a placeholder "Transfer to.." menu at index 0 and an assertion
 * menu at index 1. Each time the popup opens, the listener rebuilds the transfer menu from the
 * current test case and swaps it in for the placeholder. Each transfer entry is a
 * TransferToPropertyActionInvoker that resolves or creates the target step and property, passes
 * them to the shared TransferFromPropertyAction, and refreshes the XML from the outline.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Outline view of a mock request with a popup menu for transferring values to
 * properties and adding XPath assertions
 */
public class MockRequestXmlOutlineEditorView extends XmlOutlineEditorView {
    /**
     * The mock response step whose test case supplies the target steps and to which the transfer
     * and assertion actions are bound.
     */
    private final WsdlMockResponseTestStep testStep;
    /**
     * Created on the first popup opening and reused afterwards; invokers read the selected node
     * from it and create the transfer through it.
     */
    private TransferFromPropertyAction transferAction;
    private JMenu assertionMenu;

    public MockRequestXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
        super(editor);
        this.testStep = testStep;
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // Without an outline table no popup is installed at all.
        if (getOutlineTable() != null) {
            JPopupMenu requestPopupMenu = new JPopupMenu();

            assertionMenu = new JMenu("Add Assertion..");
            // The placeholder goes in first and the assertion menu is inserted at index 1, so the
            // listener can replace index 0 without touching the assertions.
            requestPopupMenu.add(new JMenu("Transfer to.."));
            requestPopupMenu.add(assertionMenu, 1);
            requestPopupMenu.addPopupMenuListener(new ResponsePopupMenuListener());
            getOutlineTable().setComponentPopupMenu(requestPopupMenu);
        }
    }

    public class ResponsePopupMenuListener implements PopupMenuListener {
        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
            if (transferAction == null) {
                transferAction = new TransferFromPropertyAction(testStep, MockRequestXmlOutlineEditorView.this);
            }

            // Assertion entries do not depend on the test case layout, so they are added only
            // once, when the menu is still empty on the first opening.
            if (assertionMenu.getMenuComponentCount() == 0) {
                assertionMenu.add(new AddXPathContentAssertionAction(testStep, MockRequestXmlOutlineEditorView.this));
                assertionMenu.add(new AddXPathCountAssertionAction(testStep, MockRequestXmlOutlineEditorView.this));
                assertionMenu.add(new AddXPathExistenceAssertionAction(testStep, MockRequestXmlOutlineEditorView.this));
                assertionMenu.add(new AddXPathRegExContentAssertionAction(testStep, MockRequestXmlOutlineEditorView.this));
            }

            JMenu transferMenu = new JMenu("Transfer to..");

            WsdlTestCase testCase = testStep.getTestCase();
            // Lists every step except the one backing this mock response, with one-based labels:
            // the third step appears as "Step 3: [name]".
            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep step = testCase.getTestStepAt(c);
                if (step == testStep.getTestStep()) {
                    continue;
                }

                JMenu testStepMenu = new JMenu("Step " + (c + 1) + ": [" + step.getName() + "]");

                for (String propertyName : step.getPropertyNames()) {
                    // Read-only properties are left out because they cannot receive a transfer.
                    if (!step.getProperty(propertyName).isReadOnly()) {
                        testStepMenu.add(new TransferToPropertyActionInvoker(step, propertyName));
                    }
                }

                // Properties steps also get a "Create new.." entry, set apart by a separator.
                if (step instanceof WsdlPropertiesTestStep) {
                    testStepMenu.addSeparator();
                    testStepMenu.add(new TransferToPropertyActionInvoker(step));
                }

                // A step with no writable properties and no create entry would give an empty
                // submenu, so it is dropped.
                if (testStepMenu.getMenuComponentCount() > 0) {
                    transferMenu.add(testStepMenu);
                }
            }

            // The separator appears only when at least one step submenu comes before the fixed
            // entries.
            if (transferMenu.getMenuComponentCount() > 0) {
                transferMenu.addSeparator();
            }
            // An invoker with no step creates a new Properties step when chosen.
            transferMenu.add(new TransferToPropertyActionInvoker());
            transferMenu.add(transferAction);
            ((JPopupMenu) arg0.getSource()).remove(0);
            ((JPopupMenu) arg0.getSource()).insert(transferMenu, 0);
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
        }

        public void popupMenuCanceled(PopupMenuEvent arg0) {
        }
    }

    /**
     * Menu action for one transfer target; the constructor used decides what is still unknown:
     * nothing, a new property on a given properties step, or a whole new Properties step plus its
     * property.
     */
    public class TransferToPropertyActionInvoker extends AbstractAction {
        private String propertyName;
        private WsdlTestStep testStep;

        public TransferToPropertyActionInvoker(WsdlTestStep testStep, String propertyName) {
            super("Property [" + propertyName + "]");
            this.testStep = testStep;
            this.propertyName = propertyName;
        }

        public TransferToPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new..");
            this.testStep = testStep;
        }

        public TransferToPropertyActionInvoker() {
            super("Add Properties Step..");
        }

        public void actionPerformed(ActionEvent e) {
            boolean stepCreated = false;
            WsdlTestCase testCase = MockRequestXmlOutlineEditorView.this.testStep.getTestCase();
            if (testStep == null) {
                // Suggests the first free "Properties N": if "Properties 1" and "Properties 2"
                // exist, the default is "Properties 3".
                int counter = 1;
                String defaultName = "Properties " + counter;
                while (testCase.getTestStepByName(defaultName) != null) {
                    counter++;
                    defaultName = "Properties " + counter;
                }

                String name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", defaultName);
                // Re-prompts until the name is unique; cancelling any prompt returns null and
                // aborts before anything is added.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create", "Create Properties Step", name);
                }

                if (name == null) {
                    return;
                }

                // The new step is stored in the field, so the code below treats it like a chosen
                // properties step.
                testStep = testCase.addTestStep("properties", name);
                stepCreated = true;
            }

            // With no property name on a properties step, the user names a new target property;
            // the selected node's local name is offered as the default only if the step has no
            // property by that name yet.
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) testStep;
                XmlObjectTreeModel.XmlTreeNode selectedNode = transferAction.getSelectedNode();
                if (selectedNode != null && propertiesStep.getProperty(selectedNode.getDomNode().getLocalName()) == null) {
                    propertyName = selectedNode.getDomNode().getLocalName();
                }

                propertyName = UISupport.prompt("Specify name of target property to create", "Create target property", propertyName);

                while (propertyName != null && propertiesStep.getProperty(propertyName) != null) {
                    propertyName = UISupport.prompt("Name is taken, specify unique name of target property to create", "Create target property", propertyName);
                }

                // Cancelling here removes a step created earlier in this same call, so no empty
                // step is left behind.
                if (propertyName == null) {
                    if (stepCreated) {
                        testCase.removeTestStep(testStep);
                    }

                    return;
                }
            }

            // The XML is rebuilt from the outline only when the transfer action reports that it
            // created the transfer.
            if (transferAction.createTransfer(testStep.getName(), propertyName)) {
                updateXmlFromOutline(null);
            }
        }
    }
}
