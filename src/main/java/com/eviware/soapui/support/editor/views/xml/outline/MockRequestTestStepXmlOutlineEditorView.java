/*
 * Shows a mock response step's Request property as an outline whose right-click menu offers XPath
 * assertions and transfers into other steps' properties. addPopupMenuTo installs a popup with a
 * placeholder at index 0 and an empty assertion submenu at index 1. ResponsePopupMenuListener
 * fills the assertion submenu once, creates the shared TransferFromPropertyAction once, and
 * rebuilds the transfer submenu on every opening. Each TransferToPropertyActionInvoker resolves a
 * target step and property, prompting and creating them when needed, then asks the shared action
 * to create the transfer.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MockRequestTestStepXmlOutlineEditorView extends XmlOutlineEditorView {

    private final WsdlMockResponseTestStep testStep;
    /**
     * Created when the popup first opens and reused afterwards; the invokers read the selected
     * node through it and call createTransfer on it, so they depend on the popup having opened
     * first.
     */
    private TransferFromPropertyAction transferFromAction;
    private JMenu addAssertionMenu;

    public MockRequestTestStepXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
        super(editor, null);
        this.testStep = testStep;
    }

    @Override
    public TestProperty getMessageProperty() {
        return testStep.getTestStep().getProperty("Request");
    }


    @Override
    protected void addPopupMenuTo(AbstractOutlineTreeTable outlineTreeTable) {
        JPopupMenu popupMenu = new JPopupMenu();

        // Kept as a field so the listener can tell whether its items were already added.
        addAssertionMenu = new JMenu("Add Assertion..");
        JMenu transferToMenu = new JMenu("Transfer to..");
        popupMenu.add(transferToMenu);
        // The assertion submenu goes at index 1 because index 0 holds the transfer placeholder,
        // which the listener replaces on each opening.
        popupMenu.add(addAssertionMenu, 1);
        popupMenu.addPopupMenuListener(new ResponsePopupMenuListener());

        outlineTreeTable.setComponentPopupMenu(popupMenu);

    }

    public class ResponsePopupMenuListener implements PopupMenuListener {
        private MockRequestTestStepXmlOutlineEditorView view = MockRequestTestStepXmlOutlineEditorView.this;

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            if (view.transferFromAction == null) {
                view.transferFromAction = new TransferFromPropertyAction(view.testStep, view);
            }
            // Filled only on the first opening; later openings find the four items and skip this
            // block.
            if (view.addAssertionMenu.getMenuComponentCount() == 0) {
                AddXPathContentAssertionAction addXPathContentAssertionAction = new AddXPathContentAssertionAction(view.testStep, view);
                AddXPathCountAssertionAction addXPathCountAssertionAction = new AddXPathCountAssertionAction(view.testStep, view);
                AddXPathExistenceAssertionAction addXPathExistenceAssertionAction = new AddXPathExistenceAssertionAction(view.testStep, view);
                AddXPathRegExContentAssertionAction addXPathRegExContentAssertionAction = new AddXPathRegExContentAssertionAction(view.testStep, view);
                view.addAssertionMenu.add(addXPathContentAssertionAction);
                view.addAssertionMenu.add(addXPathCountAssertionAction);
                view.addAssertionMenu.add(addXPathExistenceAssertionAction);
                view.addAssertionMenu.add(addXPathRegExContentAssertionAction);
            }
            // Built from scratch each time so it reflects the test case's current steps and
            // properties.
            ScrollableMenu menu = new ScrollableMenu("Transfer to...");
            WsdlTestCase testCase = view.testStep.getTestCase();

            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep ts = testCase.getTestStepAt(c);

                // The step this view edits is not offered as a transfer target.
                if (ts == view.testStep.getTestStep()) {
                    continue;
                }

                // Labels are 1-based: the step at index 2 shows as Step 3.
                ScrollableMenu stepMenu = new ScrollableMenu("Step " + (c + 1) + ": [" + ts.getName() + "]");

                for (String name : ts.getPropertyNames()) {
                    // Only writable properties are listed as targets.
                    if (!ts.getProperty(name).isReadOnly()) {
                        stepMenu.add(view.new TransferToPropertyActionInvoker(ts, name));
                    }
                }

                // Properties steps also get a Create new.. header for a property that doesn't
                // exist yet.
                if (ts instanceof WsdlPropertiesTestStep) {
                    stepMenu.addHeader(view.new TransferToPropertyActionInvoker(ts));
                }

                // Steps with no writable properties and no header are left out rather than shown
                // as empty submenus.
                if (stepMenu.getMenuComponentCount() > 0) {
                    menu.add(stepMenu);
                }
            }

            menu.addHeader(view.new TransferToPropertyActionInvoker());
            menu.addHeader(view.transferFromAction);

            JPopupMenu popupMenu = (JPopupMenu) e.getSource();
            // Swaps whatever is at index 0, either the placeholder or the menu built last time,
            // for the fresh one.
            popupMenu.remove(0);
            popupMenu.insert(menu, 0);
        }
    }

    /**
     * The constructor used picks the flow: step and name target an existing property, step alone
     * prompts for a new property name, and no arguments first creates a Properties step.
     */
    public class TransferToPropertyActionInvoker extends AbstractAction {
        private WsdlTestStep testStep;
        private String propertyName;
        private MockRequestTestStepXmlOutlineEditorView view = MockRequestTestStepXmlOutlineEditorView.this;

        public TransferToPropertyActionInvoker(WsdlTestStep testStep, String name) {
            super("Property [" + name + "]");
            this.testStep = testStep;
            this.propertyName = name;
        }

        public TransferToPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new..");
            this.testStep = testStep;
        }

        public TransferToPropertyActionInvoker() {
            super("Add Properties Step..");
        }


        public void actionPerformed(ActionEvent e) {
            boolean createdPropertyTestStep = false;

            WsdlTestCase testCase = view.testStep.getTestCase();

            if (testStep == null) {
                // Proposes the first free default name; if Properties 1 and Properties 2 exist,
                // the loop stops at Properties 3.
                int c = 1;
                String name = "Properties " + c;
                while (testCase.getTestStepByName(name) != null) {
                    name = "Properties " + ++c;
                }

                name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", name);
                // Asks again while the name is taken; cancelling the dialog yields null, which
                // ends the loop and then the action.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create", "Create Properties Step", name);
                }

                if (name == null) {
                    return;
                }

                // The new step becomes the transfer target for the rest of this action.
                testStep = testCase.addTestStep("properties", name);
                createdPropertyTestStep = true;
            }

            // A missing property name is asked for only when the target is a Properties step, and
            // the prompt checks it against that step's existing properties.
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesTestStep = (WsdlPropertiesTestStep) testStep;
                // The selected outline node's name is offered as the default unless the step
                // already has a property by that name.
                OutlineTreeNode node = view.transferFromAction.getSelectedNode();
                if (node != null && propertiesTestStep.getProperty(node.getNodeName()) == null) {
                    propertyName = node.getNodeName();
                }

                propertyName = UISupport.prompt("Specify name of target property to create", "Create target property",
                        propertyName);
                while (propertyName != null && propertiesTestStep.getProperty(propertyName) != null) {
                    propertyName = UISupport.prompt("Name is taken, specify unique name of target property to create",
                            "Create target property", propertyName);
                }

                if (propertyName == null) {
                    // Cancelling here removes the step created earlier in this same call.
                    if (createdPropertyTestStep) {
                        testCase.removeTestStep(testStep);
                    }

                    return;
                }
            }

            // The document is refreshed from the outline only when createTransfer reports success.
            if (view.transferFromAction.createTransfer(testStep.getName(), propertyName)) {
                view.updateDocumentContentsFromOutline(null);
            }
        }
    }
}
