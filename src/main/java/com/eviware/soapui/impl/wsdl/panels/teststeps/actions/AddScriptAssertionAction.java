/*
 * Adds a script assertion that checks the selected XML node exists. Any selection that is not an
 * XmlTreeNode gets an error message and nothing is added. For an XML node, the script generator
 * registered for the test request builds the script from the node's XPath data. The assertion is
 * named after the node and removed again if configuration returns false.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XPathData;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddScriptAssertionAction extends AbstractAction {
    private final TestRequest testRequest;
    private final XmlOutlineEditorView outlineEditor;

    public AddScriptAssertionAction(TestRequest testRequest, XmlOutlineEditorView outlineEditor) {
        super("for Existence with Script");
        this.testRequest = testRequest;
        this.outlineEditor = outlineEditor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutlineTreeNode treeNode = outlineEditor.getSelectedTreeNode();
        // instanceof is also false for null, so an empty selection ends here with the same
        // message.
        if (!(treeNode instanceof XmlTreeNode)) {
            UISupport.showErrorMessage("Not implemented for JSON!");
            return;
        }
        XmlTreeNode xmlTreeNode = (XmlTreeNode) treeNode;
        if (xmlTreeNode == null) {
            UISupport.showErrorMessage("No target node selected");
        } else {
            // Assumes the "Script Assertion" id creates a GroovyScriptAssertion; another type
            // would fail the cast.
            GroovyScriptAssertion scriptAssertion = (GroovyScriptAssertion) testRequest.addAssertion("Script Assertion");
            XPathData xpath = XmlUtils.createXPathData(xmlTreeNode.getDomNode(), false, false, false);
            // The generator is chosen per test request, so the script text matches that request's
            // scripting setup.
            scriptAssertion.setScriptText(SoapUIScriptEngineRegistry.createScriptGenerator(testRequest).createScriptAssertionForExists(xpath));
            scriptAssertion.setName("Assert node [" + xmlTreeNode.getNodeName() + "]");
            // A false result from configure removes the just-added assertion, leaving the
            // request's assertions as before.
            if (!scriptAssertion.configure()) {
                testRequest.removeAssertion(scriptAssertion);
            }
        }
    }
}
