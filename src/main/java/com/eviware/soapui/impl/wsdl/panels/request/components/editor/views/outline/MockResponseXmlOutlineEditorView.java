/*
 * Adds a right-click "Transfer from.." menu to the outline table of a mock response for setting up
 * property transfers between the selected node and properties of other test steps. buildUI
 * installs a popup holding a placeholder menu. Each time the popup opens, the listener rebuilds
 * that menu from the current test case and replaces the placeholder at index 0. Each entry is a
 * TransferFromPropertyActionInvoker that resolves or creates the source step and property, passes
 * them to a TransferToPropertyAction, and refreshes the XML from the outline.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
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
 * Outline view of a mock response with a popup menu for transferring values
 * from properties
 */
public class MockResponseXmlOutlineEditorView extends XmlOutlineEditorView {
    /**
     * The mock response step whose test case lists the candidate steps; its backing step's
     * position also decides where new Properties steps are inserted.
     */
    private final WsdlMockResponseTestStep testStep;

    public MockResponseXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
        super(editor);
        this.testStep = testStep;
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // Without an outline table no popup is installed.
        if (getOutlineTable() != null) {
            JMenu transferFromMenu = new JMenu("Transfer from..");

            JPopupMenu requestPopupMenu = new JPopupMenu("Transfer from");
            requestPopupMenu.add(transferFromMenu);
            requestPopupMenu.addPopupMenuListener(new RequestPopupMenuListener());
            getOutlineTable().setComponentPopupMenu(requestPopupMenu);
        }
    }

    public class RequestPopupMenuListener implements PopupMenuListener {
        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
            JMenu transferMenu = new JMenu("Transfer from..");

            WsdlTestCase testCase = testStep.getTestCase();
            // Step submenus use one-based labels, so the first step appears as "Step 1: [name]".
            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep step = testCase.getTestStepAt(c);
                if (step == testStep) {
                    continue;
                }

                JMenu testStepMenu = new JMenu("Step " + (c + 1) + ": [" + step.getName() + "]");

                // Every property is listed, read-only ones included, since here they act as
                // sources.
                for (String propertyName : step.getPropertyNames()) {
                    testStepMenu.add(new TransferFromPropertyActionInvoker(step, propertyName));
                }

                // Properties steps also get a "Create new.." entry below a separator.
                if (step instanceof WsdlPropertiesTestStep) {
                    testStepMenu.addSeparator();
                    testStepMenu.add(new TransferFromPropertyActionInvoker(step));
                }

                if (testStepMenu.getMenuComponentCount() > 0) {
                    transferMenu.add(testStepMenu);
                }
            }

            // The separator appears only when at least one step submenu precedes the fixed
            // entries.
            if (transferMenu.getMenuComponentCount() > 0) {
                transferMenu.addSeparator();
            }
            // The step-less invoker creates a new Properties step when chosen.
            transferMenu.add(new TransferFromPropertyActionInvoker());
            transferMenu.add(new TransferToPropertyAction(testStep, MockResponseXmlOutlineEditorView.this));
            ((JPopupMenu) arg0.getSource()).remove(0);
            ((JPopupMenu) arg0.getSource()).insert(transferMenu, 0);
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
        }

        public void popupMenuCanceled(PopupMenuEvent arg0) {
        }
    }

    /**
     * Menu action for one transfer source; the constructor used decides what must still be
     * created: nothing, a new property on a given properties step, or a new Properties step plus
     * its property.
     */
    public class TransferFromPropertyActionInvoker extends AbstractAction {
        /**
         * Both actions are built on the first click of this entry and bound to the outer mock
         * response step: the from action supplies the selected node, the to action creates the
         * transfer.
         */
        private TransferFromPropertyAction fromAction;
        private TransferToPropertyAction toAction;
        private String propertyName;
        private WsdlTestStep testStep;

        public TransferFromPropertyActionInvoker(WsdlTestStep testStep, String propertyName) {
            super("Property [" + propertyName + "]");
            this.testStep = testStep;
            this.propertyName = propertyName;
        }

        public TransferFromPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new..");
            this.testStep = testStep;
        }

        public TransferFromPropertyActionInvoker() {
            super("Add Properties Step..");
        }

        public void actionPerformed(ActionEvent e) {
            if (fromAction == null) {
                fromAction = new TransferFromPropertyAction(MockResponseXmlOutlineEditorView.this.testStep, MockResponseXmlOutlineEditorView.this);
                toAction = new TransferToPropertyAction(MockResponseXmlOutlineEditorView.this.testStep, MockResponseXmlOutlineEditorView.this);
            }

            boolean stepCreated = false;
            WsdlTestCase testCase = MockResponseXmlOutlineEditorView.this.testStep.getTestCase();
            if (testStep == null) {
                // Suggests the first free "Properties N": with "Properties 1" taken, the default
                // is "Properties 2".
                int counter = 1;
                String defaultName = "Properties " + counter;
                while (testCase.getTestStepByName(defaultName) != null) {
                    counter++;
                    defaultName = "Properties " + counter;
                }

                String name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", defaultName);
                // Re-prompts until the name is unique; a cancelled prompt returns null and aborts
                // before any step is added.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create", "Create Properties Step", name);
                }

                if (name == null) {
                    return;
                }

                // The new step goes in at the index currently held by the step backing this mock
                // response, and the field now points to it, so the code below treats it as the
                // chosen step.
                this.testStep = testCase.insertTestStep("properties", name,
                        testCase.getIndexOfTestStep(MockResponseXmlOutlineEditorView.this.testStep.getTestStep()));
                stepCreated = true;
            }

            // With no property name, the user names a new source property, which is added to the
            // step before the transfer is created; the selected node's local name is the default
            // only if no property has that name yet.
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) testStep;
                XmlObjectTreeModel.XmlTreeNode selectedNode = fromAction.getSelectedNode();
                if (selectedNode != null && propertiesStep.getProperty(selectedNode.getDomNode().getLocalName()) == null) {
                    propertyName = selectedNode.getDomNode().getLocalName();
                }

                propertyName = UISupport.prompt("Specify name of source property to create", "Create source property", propertyName);

                while (propertyName != null && propertiesStep.getProperty(propertyName) != null) {
                    propertyName = UISupport
                            .prompt("Name is taken, specify unique name of source property to create", "Create source property", propertyName);
                }

                // Cancelling removes a step created earlier in this same call, so no empty step
                // remains.
                if (propertyName == null) {
                    if (stepCreated) {
                        testCase.removeTestStep(testStep);
                    }

                    return;
                }

                ((WsdlPropertiesTestStep) testStep).addProperty(propertyName);
            }

            // The XML is rebuilt from the outline only when the transfer is reported as created.
            if (toAction.createTransfer(testStep.getName(), propertyName)) {
                updateXmlFromOutline(null);
            }
        }
    }

}
