/*
 * Builds a read-only overview of an XML message as nested collapsible panels: each element becomes
 * a panel, its text-bearing children become labeled text rows and its element children become
 * nested panels. documentUpdated reparses the editor document on every call. For a SOAP fault it
 * shows only the fault element; otherwise populateOverview splits the SOAP header from the body,
 * and both paths build panels through the recursive createNodePanel. Subclasses supply the SOAP
 * version and a message property that lets values be dragged out. Toolbar buttons jump to the same
 * element in the source and outline views, using line numbers recorded at parse time.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.HyperlinkLabelMouseAdapter;
import com.eviware.soapui.support.components.JCollapsiblePanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.PreviewCorner;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.table.TestPropertyTransferHandler;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlOptions;
import org.jdesktop.swingx.VerticalLayout;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractXmlOverviewEditorView<T extends XmlDocument> extends AbstractXmlEditorView<T> {
    /**
     * Holds every generated panel; it is cleared and refilled on each document update, and it is
     * the returned component when no scroll pane exists.
     */
    private JPanel contentPanel;
    /**
     * Created only when license data is present and not expired; a null value also acts as the
     * flag that disables document updates.
     */
    private JScrollPane scrollPane;
    private PreviewCorner previewCorner;

    public AbstractXmlOverviewEditorView(XmlEditor<T> editor) {
        super("Overview", editor, "Overview");

        contentPanel = new JPanel(new VerticalLayout());
        contentPanel.setOpaque(true);
        contentPanel.setBackground(Color.WHITE);

        // Without valid license data the view shows only a button to enter a license, and
        // scrollPane and previewCorner stay null.
        if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
            contentPanel.add(new JButton(new EnterMissingLicenseAction()));
        } else {
            scrollPane = new JScrollPane(contentPanel);
            scrollPane.getVerticalScrollBar().setUnitIncrement(20);
            previewCorner = UISupport.addPreviewCorner(scrollPane, true);
        }
    }

    /**
     * Rebuilds the whole overview from the current XML content, and returns at once in the
     * unlicensed state. The panel is emptied before parsing, so empty content leaves it blank and
     * a failure part way leaves it partly filled.
     */
    public void documentUpdated() {
        if (scrollPane == null) {
            return;
        }
        // The visible area is captured before the rebuild so the scroll position can be restored
        // afterwards.
        final Rectangle r = contentPanel.getVisibleRect();

        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();

        String content = getDocument().getDocumentContent(EditorDocument.Format.XML).getContentAsString();
        if (!StringUtils.hasContent(content)) {
            return;
        }

        try {
            // Line numbers are loaded so each node can later report its position to the XML and
            // Tree toolbar buttons.
            final XmlObjectTreeModel model = new XmlObjectTreeModel(getDocument().getTypeSystem(),
                    XmlUtils.createXmlObject(content, new XmlOptions().setLoadLineNumbers()));

            // For a SOAP fault only the first child element under the root object is shown, and
            // the header/body handling is skipped.
            if (getSoapVersion() != null && SoapUtils.isSoapFault(content, getSoapVersion())) {
                XmlCursor c = null;
                try {
                    XmlTreeNode rootNode = model.getRootNode();
                    if (rootNode != null && rootNode.getXmlObject() != null) {
                        c = rootNode.getXmlObject().newCursor();
                        if (c.toFirstChild()) {
                            XmlTreeNode faultNode = model.getXmlTreeNode(c.getObject());
                            if (faultNode != null) {
                                contentPanel.add(createNodePanel(faultNode));
                            }
                        }
                    }
                } finally {
                    // The cursor is disposed on every path, including when building a panel
                    // throws.
                    if (c != null) {
                        c.dispose();
                    }
                }
            } else {
                populateOverview(model);
            }

            contentPanel.revalidate();

            // Scrolling is deferred to a later event so the saved rectangle is applied after the
            // pending layout of the new panels.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    contentPanel.scrollRectToVisible(r);
                }
            });
        } catch (Exception e) {
            // Any parse or build error is only logged; the user sees whatever panels were added
            // before it.
            SoapUI.logError(e);
        }
    }

    /**
     * Adds the panel for the message's main element. For SOAP messages the cursor first walks
     * token by token until it sits on the Body element or reaches the document end, collecting a
     * non-empty Header on the way; the first child element from that point is rendered. Without a
     * SOAP version the loop is skipped and the first child of the root object is rendered
     * directly.
     */
    private void populateOverview(XmlObjectTreeModel model) {
        XmlCursor c = null;

        try {
            XmlTreeNode rootNode = model.getRootNode();
            if (rootNode == null || rootNode.getXmlObject() == null) {
                return;
            }
            c = rootNode.getXmlObject().newCursor();
            SoapVersion soapVersion;
            JCollapsiblePanel bodyPanel = null;

            // handle headers (for soap messages)
            if ((soapVersion = getSoapVersion()) != null) {
                QName bodyQName = soapVersion.getBodyQName();

                // process previous
                while (!bodyQName.equals(c.getName()) && !c.isEnddoc()) {
                    if (soapVersion.getHeaderQName().equals(c.getName())) {
                        XmlTreeNode headerNode = model.getXmlTreeNode(c.getObject());
                        if (headerNode != null) {
                            Node node = headerNode.getDomNode();
                            // An empty Header, with no attributes and no child nodes, is not
                            // shown, and the body is then not wrapped either.
                            if (node.hasAttributes() || node.hasChildNodes()) {
                                contentPanel.add(new JCollapsiblePanel(createNodePanel(headerNode), "Header"));
                                // Once a header panel exists, the body content is wrapped in a
                                // matching collapsible Body panel so the two appear as siblings.
                                bodyPanel = new JCollapsiblePanel(new JPanel(), "Body");
                            }
                        }
                    }

                    c.toNextToken();
                }
            }

            // If the walk reached the document end without finding a Body, nothing is added.
            if (!c.isEnddoc() && c.toFirstChild()) {
                XmlTreeNode node = model.getXmlTreeNode(c.getObject());
                if (node != null) {
                    JCollapsiblePanel panel = createNodePanel(node);
                    if (bodyPanel != null) {
                        bodyPanel.setContentPanel(panel);
                        panel = bodyPanel;
                    }

                    contentPanel.add(panel);
                }
            }

        } finally {
            if (c != null) {
                c.dispose();
            }
        }
    }

    /**
     * Builds one collapsible panel for an element and recurses for child elements. Each visible
     * child can produce a nested panel (when it has visible children of its own), a labeled text
     * row (when its text is non-blank), or both. Only the direct nested panels are collected for
     * the collapse and expand buttons.
     */
    private JCollapsiblePanel createNodePanel(XmlTreeNode node) {
        SimpleForm form = new SimpleForm();
        form.setRowAlignment("top");
        // first is true at the start and again right after a nested panel, so a 2-pixel gap goes
        // before the next text row; for example panel, text, text yields one gap, before the first
        // text row only.
        boolean first = true;

        List<JCollapsiblePanel> childPanels = new ArrayList<JCollapsiblePanel>();

        for (int c = 0; c < node.getChildCount(); c++) {
            XmlTreeNode childNode = node.getChild(c);

            if (isSkippableAttribute(childNode)) {
                continue;
            }

            // append childnodes
            if (hasVisibleChildren(childNode)) {
                form.addSpace(3);
                first = true;
                JCollapsiblePanel childPanel = createNodePanel(childNode);
                childPanels.add(childPanel);
                form.addComponent(childPanel);
            }

            // append node text
            String nodeText = childNode.getNodeText();
            if (StringUtils.hasContent(nodeText)) {
                if (first) {
                    form.addSpace(2);
                    first = false;
                }
                if (nodeText == null) {
                    nodeText = "";
                } else {
                    nodeText = StringUtils.normalizeSpace(nodeText);
                }

                JInternalTextArea textArea = new JInternalTextArea(nodeText, childNode);
                textArea.setColumns(80);
                // Dragging is turned on only when the subclass supplies a message property; a
                // mouse press then selects all the text so the whole value is dragged.
                if (getMessageProperty() != null) {
                    textArea.setDragEnabled(true);
                    TestPropertyTransferHandler.enable(textArea);
                    textArea.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            ((JTextArea) e.getSource()).setSelectionStart(0);
                            ((JTextArea) e.getSource()).setSelectionEnd(((JTextArea) e.getSource()).getText().length());
                        }
                    });
                }
                textArea.setSelectionStart(0);
                textArea.setSelectionEnd(textArea.getText().length());
                textArea.setEditable(false);
                textArea.setLineWrap(true);
                textArea.getCaret().setVisible(false);
                JPopupMenu popupMenu = new JPopupMenu();
                popupMenu.add(new CopyAction(textArea));
                try {
                    // The text is treated as a link only if java.net.URL accepts it, which needs a
                    // protocol it knows such as http; plain words and relative paths throw and
                    // stay plain text.
                    new URL(textArea.getText());
                    textArea.setForeground(Color.BLUE);
                    textArea.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    textArea.addMouseListener(new HyperlinkLabelMouseAdapter(textArea));
                    popupMenu.add(new OpenAsUrlAction(textArea));
                } catch (MalformedURLException e) {
                    // not a URL, shown as plain text
                }
                textArea.setComponentPopupMenu(popupMenu);
                textArea.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
                textArea.setBackground(Color.WHITE);
                // With the native look and feel, the value uses the form's label font so the rows
                // match their labels.
                if ( SoapUI.getSettings().getBoolean( UISettings.NATIVE_LAF ))
                {
                	textArea.setFont( form.getLabelFont() );
                }
                // Each row is labeled with the child's node name followed by a colon.
                form.append(childNode.getNodeName() + ":", textArea);
            }
        }

        // A trailing gap is added only when the last item added was a text row.
        if (!first) {
            form.addSpace(2);
        }

        JPanel panel = form.getPanel();
        panel.setBackground(Color.WHITE);

        JCollapsiblePanel outerPanel = new JCollapsiblePanel(panel, null);
        outerPanel.setOpaque(true);
        outerPanel.setBackground(Color.WHITE);
        // A left and bottom border in the toolbar's color ties each nested panel visually to its
        // parent.
        outerPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, outerPanel.getToolbar().getBackground()));

        extendToolbar(outerPanel.getToolbar(), node, childPanels);

        return outerPanel;
    }

    /**
     * Text area that keeps the tree node it shows, so that a test property pointing at that node
     * can be built for it.
     */
    public class JInternalTextArea extends JTextArea {
        private PropertyTreeNode.PropertyModelItem propertyItem;
        private final XmlTreeNode treeNode;

        public JInternalTextArea(String text, XmlTreeNode treeNode) {
            super(text);
            this.treeNode = treeNode;
        }

        /**
         * Returns null when the subclass has no message property. Otherwise it builds the property
         * item on the first call, with an XPath to this node stripped of namespace declarations,
         * and returns the same item on later calls.
         */
        public PropertyTreeNode.PropertyModelItem getTestProperty() {
            if (getMessageProperty() == null) {
                return null;
            }

            if (propertyItem == null) {
                propertyItem = new PropertyTreeNode.PropertyModelItem(getMessageProperty(), true);
                String xpath = XmlUtils.createXPath(treeNode.getDomNode());
                propertyItem.setXPath(XmlUtils.removeXPathNamespaceDeclarations(xpath));
            }

            return propertyItem;
        }
    }

    /**
     * True if at least one child is not a skippable attribute; a node whose only children are such
     * attributes gets a text row but no nested panel.
     */
    private boolean hasVisibleChildren(XmlTreeNode childNode) {
        for (int c = 0; c < childNode.getChildCount(); c++) {
            if (!isSkippableAttribute(childNode.getChild(c))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides attribute nodes whose namespace is absent, the XML Schema instance namespace or the
     * SOAP encoding namespace, so an unqualified attribute such as id is hidden as well as
     * xsi:type. Nodes that are not attributes are never skipped.
     */
    protected boolean isSkippableAttribute(XmlTreeNode child) {
        String namespaceURI = child.getDomNode().getNamespaceURI();
        if (child instanceof com.eviware.soapui.support.xml.XmlObjectTreeModel.AttributeXmlTreeNode
                && (namespaceURI == null
                || namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance")
                || namespaceURI.equals("http://schemas.xmlsoap.org/soap/encoding/"))) {
            return true;
        }

        return false;
    }


    /**
     * Fills a panel's toolbar with a bold title, a documentation marker when there is
     * documentation, collapse and expand buttons when nested panels exist, and source and outline
     * buttons when a line number is known. Subclasses may override it.
     */
    protected void extendToolbar(JXToolBar toolbar, XmlTreeNode node, List<JCollapsiblePanel> panels) {
        String indexStr = "";

        XmlTreeNode n = node;
        XmlTreeNode parent = n.getParent();
        // An index is shown only when the parent element holds more than one child with the same
        // namespace and local name. The index is zero-based, so the second of three item siblings
        // is titled item [1].
        if (parent.getDomNode().getNodeType() == Node.ELEMENT_NODE) {
            NodeList children = XmlUtils.getChildElementsByTagNameNS((Element) parent.getDomNode(), n.getDomNode()
                    .getNamespaceURI(), n.getDomNode().getLocalName());
            if (children.getLength() > 1) {
                for (int c = 0; c < children.getLength(); c++) {
                    if (children.item(c) == n.getDomNode()) {
                        indexStr = " [" + c + "]";
                        break;
                    }
                }
            }
        }

        JLabel header = new JLabel(node.getNodeName() + indexStr);
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        toolbar.addFixed(header);

        // Schema documentation, when available, appears as the tooltip of a green question mark.
        String tooltip = node.getDocumentation();
        if (tooltip != null) {
            JLabel l = new JLabel("?");
            l.setFont(l.getFont().deriveFont(Font.BOLD));
            l.setForeground(Color.GREEN.darker());
            toolbar.addSpace(5);
            toolbar.addFixed(l);
            l.setToolTipText(tooltip);
        }

        if (!panels.isEmpty()) {
            toolbar.addSpace(3);
            toolbar.addFixed(UISupport.createToolbarButton(new CollapseChildPanelsAction(panels)));
            toolbar.addSpace(3);
            toolbar.addFixed(UISupport.createToolbarButton(new ExpandChildPanelsAction(panels)));
        }

        if (node.getNodeLineNumber() != null) {
            // Glue pushes the navigation buttons to the right end of the toolbar.
            toolbar.addGlue();

            XmlLineNumber lineNumber = node.getNodeLineNumber();
            toolbar.addFixed(new JButton(new ShowSourceAction(lineNumber)));
            toolbar.addFixed(new JButton(new ShowOutlineAction(lineNumber)));
        }
    }

    /**
     * Null means the message is not treated as SOAP: there is no fault check and no header/body
     * split.
     */
    protected abstract SoapVersion getSoapVersion();

    /**
     * Null turns off dragging values out of text areas and building test properties for them.
     */
    protected abstract TestProperty getMessageProperty();

    private class CollapseChildPanelsAction extends AbstractAction {
        private final List<JCollapsiblePanel> panels;

        public CollapseChildPanelsAction(List<JCollapsiblePanel> panels) {
            this.panels = panels;
            putValue(Action.SHORT_DESCRIPTION, "Collapses all child elements");
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/collapse_children.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            // Only the direct nested panels collected for this element are changed; deeper panels
            // keep their own state.
            for (JCollapsiblePanel panel : panels) {
                panel.setExpanded(false);
            }
        }
    }

    private class ExpandChildPanelsAction extends AbstractAction {
        private final List<JCollapsiblePanel> panels;

        public ExpandChildPanelsAction(List<JCollapsiblePanel> panels) {
            this.panels = panels;
            putValue(Action.SHORT_DESCRIPTION, "Expands all child elements");
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/expand_children.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            for (JCollapsiblePanel panel : panels) {
                panel.setExpanded(true);
            }
        }
    }

    private class ShowSourceAction extends AbstractAction {
        private final XmlLineNumber lineNumber;

        public ShowSourceAction(XmlLineNumber lineNumber) {
            super("XML");
            putValue(Action.SHORT_DESCRIPTION, "Selects this element in the Source View");
            this.lineNumber = lineNumber;
        }

        /**
         * Looks up the view with id Source and does nothing if the editor has none. The view is
         * selected first, then moved to the element's line and column.
         */
        public void actionPerformed(ActionEvent e) {
            XmlSourceEditorView view = (XmlSourceEditorView) getEditor().getView("Source");
            if (view != null) {
                getEditor().selectView(view.getViewId());
                view.setLocation((EditorLocation) new XmlLocation(lineNumber.getLine(), lineNumber.getColumn()));
            }
        }
    }

    private class ShowOutlineAction extends AbstractAction {
        private final XmlLineNumber lineNumber;

        public ShowOutlineAction(XmlLineNumber lineNumber) {
            super("Tree");
            putValue(Action.SHORT_DESCRIPTION, "Selects this element in the Outline View");
            this.lineNumber = lineNumber;
        }

        /**
         * Works like the source action but targets the view with id Outline.
         */
        public void actionPerformed(ActionEvent e) {
            XmlOutlineEditorView view = (XmlOutlineEditorView) getEditor().getView("Outline");
            if (view != null) {
                getEditor().selectView(view.getViewId());
                view.setLocation((EditorLocation) new XmlLocation(lineNumber.getLine(), lineNumber
                        .getColumn()));
            }
        }
    }

    /**
     * Returns the bare content panel in the unlicensed state, where no scroll pane was created.
     */
    public JComponent getComponent() {
        return scrollPane == null ? contentPanel : scrollPane;
    }

    public boolean isInspectable() {
        return false;
    }

    /**
     * The view is read-only, so saving has nothing to write and always reports success.
     */
    public boolean saveDocument(boolean ignoreErrors) {
        return true;
    }

    public void setEditable(boolean enabled) {
    }

    private class CopyAction extends AbstractAction {
        private final JTextComponent textComponent;

        public CopyAction(JTextComponent textComponent) {
            super("Copy");
            this.textComponent = textComponent;
            putValue(Action.SHORT_DESCRIPTION, "Copies this text to the clipboard");
        }

        public void actionPerformed(ActionEvent e) {
            // Copies the current selection, which is the whole text unless the user has changed
            // it.
            textComponent.copy();
        }
    }

    private class OpenAsUrlAction extends AbstractAction {
        private final JTextComponent textComponent;

        public OpenAsUrlAction(JTextComponent textComponent) {
            super("Open as URL");
            this.textComponent = textComponent;
            putValue(Action.SHORT_DESCRIPTION, "Opens this text as a URL");
        }

        public void actionPerformed(ActionEvent e) {
            Tools.openURL(textComponent.getText());
        }
    }

    @Override
    public void release() {
        super.release();

        // The preview corner exists only in the licensed state.
        if (previewCorner != null) {
            previewCorner.release();
        }
    }

}
