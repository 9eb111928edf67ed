/*
 * Shows a mock response step's Response property as an outline whose right-click menu sets up
 * transfers between the outline and other steps' properties. buildUI installs a popup holding one
 * placeholder submenu. RequestPopupMenuListener replaces that submenu on each opening with a
 * freshly built Transfer from.. menu that lists the other steps and their properties. Each
 * TransferFromPropertyActionInvoker resolves a source step and property, prompting and creating
 * them when needed, then asks its own TransferToPropertyAction to create the transfer and
 * refreshes the document from the outline.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MockResponseStepXmlOutlineEditorView extends XmlOutlineEditorView {
    private final WsdlMockResponseTestStep testStep;

    public MockResponseStepXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
        super(editor, testStep);
        this.testStep = testStep;
    }

    @Override
    public TestProperty getMessageProperty() {
        return testStep.getTestStep().getProperty("Response");
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // The popup is attached only if the base class has built an outline table.
        if (getOutlineTable() != null) {
            JPopupMenu popupMenu = new JPopupMenu("Transfer from");
            // This placeholder at index 0 is replaced before the popup is first shown.
            popupMenu.add(new JMenu("Transfer from.."));
            popupMenu.addPopupMenuListener(new RequestPopupMenuListener());

            getOutlineTable().setComponentPopupMenu(popupMenu);
        }
    }

    public class RequestPopupMenuListener implements PopupMenuListener {
        private MockResponseStepXmlOutlineEditorView view = MockResponseStepXmlOutlineEditorView.this;

        public RequestPopupMenuListener() {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Rebuilt on every opening so that added, removed or renamed steps and properties
            // appear.
            ScrollableMenu menu = new ScrollableMenu("Transfer from..");
            WsdlTestCase testCase = view.testStep.getTestCase();

            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep ts = testCase.getTestStepAt(c);

                // The entry identical to this view's step is skipped.
                if (ts == view.testStep) {
                    continue;
                }

                ScrollableMenu stepMenu = new ScrollableMenu("Step " + (c + 1) + ": [" + ts.getName() + "]");

                // Every property is listed, read-only ones included.
                for (String name : ts.getPropertyNames()) {
                    stepMenu.add(view.new TransferFromPropertyActionInvoker(ts, name));
                }

                // Properties steps also get a Create new.. header for a source property that
                // doesn't exist yet.
                if (ts instanceof WsdlPropertiesTestStep) {
                    stepMenu.addHeader(view.new TransferFromPropertyActionInvoker(ts));
                }

                if (stepMenu.getMenuComponentCount() > 0) {
                    menu.add(stepMenu);
                }
            }

            // Adds top-level headers for creating a Properties step and for a
            // TransferToPropertyAction built fresh for this opening.
            menu.addHeader(view.new TransferFromPropertyActionInvoker());
            menu.addHeader(new TransferToPropertyAction(view.testStep, view));

            JPopupMenu popupMenu = (JPopupMenu) e.getSource();
            // Replaces the placeholder, or the menu from the previous opening, at index 0.
            popupMenu.remove(0);
            popupMenu.insert(menu, 0);
        }
    }

    /**
     * The constructor used picks the flow: step and name use an existing property, step alone
     * creates a new property on that Properties step, and no arguments first creates a Properties
     * step.
     */
    public class TransferFromPropertyActionInvoker extends AbstractAction {
        private TransferFromPropertyAction transferFromAction;
        private TransferToPropertyAction transferToAction;
        private WsdlTestStep testStep;
        private String propertyName;
        private MockResponseStepXmlOutlineEditorView view = MockResponseStepXmlOutlineEditorView.this;

        public TransferFromPropertyActionInvoker(WsdlTestStep testStep, String name) {
            super("Property [" + name + "]");
            this.testStep = testStep;
            this.propertyName = name;
        }

        public TransferFromPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new..");
            this.testStep = testStep;
        }

        public TransferFromPropertyActionInvoker() {
            super("Add Properties Step..");
        }

        public void actionPerformed(ActionEvent e) {
            // Both actions are created on first use and kept by this invoker; transferFromAction
            // supplies the selected node and transferToAction creates the transfer.
            if (transferFromAction == null) {
                transferFromAction = new TransferFromPropertyAction(view.testStep, view);
                transferToAction = new TransferToPropertyAction(view.testStep, view);
            }

            boolean createdPropertyTestStep = false;

            WsdlTestCase testCase = view.testStep.getTestCase();

            if (testStep == null) {
                // Suggests the first unused Properties N name, for example Properties 2 when only
                // Properties 1 exists.
                int c = 1;
                String name = "Properties " + c;
                while (testCase.getTestStepByName(name) != null) {
                    name = "Properties " + ++c;
                }

                name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", name);
                // Asks again while the name is taken; a cancelled dialog returns null, which ends
                // the action.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create",
                            "Create Properties Step", name);
                }

                if (name == null) {
                    return;
                }

                // The new step is inserted at the index currently held by this view's underlying
                // step.
                testStep = testCase.insertTestStep("properties", name,
                        testCase.getIndexOfTestStep(view.testStep.getTestStep()));

                // If no step is returned, the action stops.
                if (testStep == null) {
                    return;
                }

                createdPropertyTestStep = true;
            }

            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesTestStep = (WsdlPropertiesTestStep) testStep;
                OutlineTreeNode node = transferFromAction.getSelectedNode();
                // The selected node's name is the default unless the step already has a property
                // with that name.
                if (node != null && propertiesTestStep.getProperty(node.getNodeName()) == null) {
                    propertyName = node.getNodeName();
                }

                propertyName = UISupport.prompt("Specify name of source property to create", "Create source property",
                        propertyName);
                while (propertyName != null && propertiesTestStep.getProperty(propertyName) != null) {
                    propertyName = UISupport.prompt("Name is taken, specify unique name of source property to create",
                            "Create source property", propertyName);
                }

                if (propertyName == null) {
                    // Cancelling removes a step created earlier in this call, so an aborted action
                    // leaves no empty Properties step behind.
                    if (createdPropertyTestStep) {
                        testCase.removeTestStep(testStep);
                    }

                    return;
                }

                ((WsdlPropertiesTestStep) testStep).addProperty(propertyName);
            }

            // The document is refreshed from the outline only when the transfer was created.
            if (transferToAction.createTransfer(testStep.getName(), propertyName)) {
                view.updateDocumentContentsFromOutline(null);
            }
        }
    }

}
