/*
 * Base for actions that create a property transfer from the node selected in an outline editor.
 * Both entry points read the selected node and hand it to the abstract createTransfer.
 * actionPerformed passes null paths, while the public overload passes the given paths and reports
 * success. The fields hold the editor, a form dialog addressed by the name constants, and the
 * source and target path languages. The inner source action reads the raw editor content and
 * detects its path language. It lets the user pick a path, prefilled from the dialog's source
 * field, and writes the chosen path back to that field.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.x.form.XFormDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractPropertyTransferAction extends AbstractAction {

    protected XmlOutlineEditorView outlineEditor;
    /**
     * SelectSourcePathAction reads and writes this dialog without a null check, so it must be
     * assigned before that action runs.
     */
    protected XFormDialog dialog;
    protected PathLanguage sourcePathLanguage;
    protected PathLanguage targetPathLanguage;

    protected static final String TRANSFER_STEP = "Property Transfer";
    protected static final String SOURCE_PATH = "Source Path";
    protected static final String TARGET_PATH = "Target Path";
    protected static final String OPEN_EDITOR = "Open Editor";
    protected static final String TRANSFER_NAME = "Transfer Name";

    protected AbstractPropertyTransferAction(XmlOutlineEditorView outlineEditor) {
        super("Property...");
        this.outlineEditor = outlineEditor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutlineTreeNode treeNode = getSelectedNode();
        if (treeNode == null) {
            // With no selection the action returns silently; no message is shown.
            return;
        }
        createTransfer(treeNode, null, null);
    }

    public boolean createTransfer(String sourcePath, String targetPath) {
        OutlineTreeNode treeNode = getSelectedNode();
        // Returns false both when no node is selected and when the subclass reports that no
        // transfer was made.
        if (treeNode != null && createTransfer(treeNode, sourcePath, targetPath)) {
            return true;
        }
        return false;
    }

    /* support methods */
    public OutlineTreeNode getSelectedNode() {
        return outlineEditor.getSelectedTreeNode();
    }

    protected abstract boolean createTransfer(OutlineTreeNode treeNode, String sourcePath, String targetPath);

    /* internal actions */
    private class SelectSourcePathAction extends AbstractAction {

        public SelectSourcePathAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select the source path (e.g. XPath) to transfer from");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            EditorDocument document = outlineEditor.getDocument();

            // RAW format gives the document text as-is, which is what path language detection and
            // the node dialog work on.
            String content = document.getDocumentContent(EditorDocument.Format.RAW).getContentAsString();

            PathLanguage pathLang = PathLanguage.forContent(content);
            // A content language that cannot be detected ends the action before any dialog opens.
            if (pathLang == null) {
                return;
            }
            String xpath = NodePathSelectDialog
                    .selectNodePath("Select Source " + pathLang, "Select the source " + pathLang + " to transfer from", content,
                            dialog.getValue(SOURCE_PATH), pathLang);
            if (xpath != null) {
                dialog.setValue(SOURCE_PATH, xpath);
                // The language is recorded only together with a chosen path, so a cancelled dialog
                // leaves both the field and the language unchanged.
                sourcePathLanguage = pathLang;
            }
        }
    }
}
