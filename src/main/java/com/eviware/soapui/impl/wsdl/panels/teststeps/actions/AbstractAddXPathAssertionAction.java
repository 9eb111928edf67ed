/*
 * Base action that adds a path assertion for the node selected in an outline editor.
 * actionPerformed is final and reports an error when nothing is selected. Otherwise addAssertion
 * chooses the assertion id from the assertable's content language and takes the path and name from
 * subclasses. It lets the assertion select its value from current content and opens configuration.
 * A false result from configuration removes the assertion again.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractAddXPathAssertionAction extends AbstractAction {
    private final Assertable assertable;
    private final XmlOutlineEditorView outlineEditor;

    public AbstractAddXPathAssertionAction(String description, Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super(description);
        this.assertable = assertable;
        this.outlineEditor = outlineEditor;
    }

    protected abstract String createXPath(OutlineTreeNode element);

    @Override
    public final void actionPerformed(ActionEvent e) {
        OutlineTreeNode treeNode = getTreeNode();
        if (treeNode == null) {
            UISupport.showErrorMessage("No target node selected");
        } else {
            addAssertion(treeNode);
        }
    }

    protected OutlineTreeNode getTreeNode() {
        return outlineEditor.getSelectedTreeNode();
    }

    protected void addAssertion(OutlineTreeNode treeNode) {
        PathLanguage pathLng = PathLanguage.forContent(assertable.getAssertableContent());
        // Both ids must create an XPathContainsAssertion or a subtype of it; any other assertion
        // type fails this cast.
        XPathContainsAssertion assertion = (XPathContainsAssertion) assertable.addAssertion(getAssertionId(pathLng));
        assertion.setPath(createXPath(treeNode));
        // Runs after setPath, so the selection uses the path just set.
        assertion.selectFromCurrent();

        assertion.setName(createName(treeNode));
        // Removing on a false result leaves the assertable as it was before the action.
        if (!assertion.configure()) {
            assertable.removeAssertion(assertion);
        }
    }

    protected String getAssertionId(PathLanguage pathLng) {
        // Every language other than JSONPath, including a null result from forContent, maps to
        // "XPath Match".
        if (PathLanguage.JSONPATH == pathLng) {
            return getJsonPathAssertionId();
        } else {
            return "XPath Match";
        }
    }

    protected abstract String getJsonPathAssertionId();

    protected abstract String createName(OutlineTreeNode treeNode);

    public XmlOutlineEditorView getOutlineEditor() {
        return outlineEditor;
    }
}
