/*
 * A modal dialog that shows an XML document as a read-only tree, with a text area below it that
 * shows the XPath of the selected node. Each tree selection change rebuilds that XPath from the
 * node's DOM node. The Ok button stores the selected node in selectedNode, while Cancel only hides
 * the dialog. select clears selectedNode, shows the dialog and returns whatever Ok stored. The
 * static selectXPath returns null without showing anything unless the license checks pass.
 * Otherwise it runs select, turns the node back into an XPath string and disposes the dialog.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.ProUISupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog for selecting an xpath in a xmlobjecttree
 *
 */

public class XPathSelectDialog extends JDialog {
    private XmlObjectTree tree;
    private JTextArea xpathArea;
    /**
     * Only OkAction sets this field, and select resets it before each showing, so closing or
     * cancelling the dialog yields null.
     */
    private XmlTreeNode selectedNode;

    public XPathSelectDialog(String title, String description) {
        super(UISupport.getMainFrame(), title);

        getContentPane().setLayout(new BorderLayout());
        // select reads selectedNode right after showing the dialog, so the modal show must block
        // until Ok or Cancel hides it.
        setModal(true);

        tree = new XmlObjectTree();
        tree.setEditable(false);
        // Passing false removes the type column (model index 2) from the three-column tree,
        // leaving only node and value columns.
        tree.setTypeColumnVisible(false);
        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), treeScroll.getBorder()));
        ProUISupport.addPreviewCorner(treeScroll, true);

        xpathArea = new JTextArea();
        xpathArea.setEditable(false);
        xpathArea.setToolTipText("Selected nodes xpath");

        JScrollPane xpathScrollPane = new JScrollPane(xpathArea);
        xpathScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), xpathScrollPane.getBorder()));

        JSplitPane splitPane = UISupport.createVerticalSplit(treeScroll, xpathScrollPane);
        splitPane.setDividerLocation(320);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // The description header is added only when a description is given; the title alone gets
        // no header.
        if (description != null)
            getContentPane().add(UISupport.buildDescription(title,
                    description, null), BorderLayout.PAGE_START);

        JPanel buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(new OkAction()), new JButton(new CancelAction()));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        getContentPane().add(buttonPanel, BorderLayout.PAGE_END);

        setSize(400, 550);

        // update xpath area
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                XmlTreeNode xmlTreeNode = tree.getSelectedTreeNode();
                // Clearing the selection empties the text area instead of leaving the previous
                // node's XPath.
                xpathArea.setText(xmlTreeNode == null ? "" : XmlUtils.createXPath(xmlTreeNode.getDomNode()));
            }
        });
    }

    /**
     * Shows this dialog
     *
     * @param xmlDefinition the xml to show the tree for
     * @return the tree node that has been selected
     */

    public XmlTreeNode select(String xmlDefinition, String initialXPath) {
        tree.setXml(xmlDefinition);
        tree.expandAll();
        // The tree was already fully expanded, so expandToShow is false; an initial XPath with no
        // match leaves nothing selected.
        if (initialXPath != null)
            tree.selectXPath(initialXPath, false);
        // Reset so that a value from an earlier showing of this dialog is not returned after
        // Cancel.
        selectedNode = null;
        UISupport.showDialog(this);
        return selectedNode;
    }

    /**
     * Shows the dialog
     */

    public static String selectXPath(String title, String description, String xmlDefinition, String initialXPath) {
        // check license
        if (!SoapUIPro.validateLicense()
                || SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired())
            return null;

        XPathSelectDialog dialog = new XPathSelectDialog(title, description);
        try {
            XmlTreeNode node = dialog.select(xmlDefinition, initialXPath);
            // The node is converted back to an XPath string with the same method the text area
            // uses, so the result matches what the user saw.
            return node == null ? null : XmlUtils.createXPath(node.getDomNode());
        } finally {
            // Disposed in finally so the window is released even when select throws.
            dialog.dispose();
        }
    }

    public class OkAction extends AbstractAction {
        public OkAction() {
            super("Ok");
        }

        public void actionPerformed(ActionEvent e) {
            // The selection is read before hiding; if no row is selected this stores null, just
            // like Cancel.
            selectedNode = tree.getSelectedTreeNode();
            setVisible(false);
        }
    }

    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Cancel");
        }

        public void actionPerformed(ActionEvent e) {
            // Hides without touching selectedNode, which select already set to null.
            setVisible(false);
        }
    }
}
