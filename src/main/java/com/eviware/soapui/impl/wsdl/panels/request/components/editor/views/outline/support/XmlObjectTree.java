/*
 * A Swing tree-table that shows an XmlObject held in an XmlObjectTreeModel, with a node column, a
 * value column (index 1) and a type column (index 2). setXml parses text with line numbers kept,
 * so a selected row can be turned into an XmlLocation. setCurrentOffset and findXmlTreeNode map an
 * editor line and column back to a tree node through the model. Only one row can be selected at a
 * time. Mouse presses select the row under the pointer, and a key adapter adds alt-key navigation,
 * expand and collapse. A custom renderer greys out value cells that are not editable and formats
 * schema type names. selectXPath runs an XPath against the loaded XmlObject and selects the first
 * match.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.UISupport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.jdesktop.swingx.JXTreeTable;

/*
 * XmlObjectTree, Displays an XmlObject as a tree .
 *
 */
public class XmlObjectTree extends JXTreeTable {
    /**
     * Construct with built-in type system.
     */
    public XmlObjectTree() {
        // With the built-in type system, only the standard XML Schema types are known to the
        // model.
        this(XmlBeans.getBuiltinTypeSystem());
    }

    /**
     * Construct with specific type system.
     */
    public XmlObjectTree(SchemaTypeSystem sts) {
        // The model is created here, and getXmlObjectTreeModel casts the tree-table model back to
        // this type, so every model-backed method relies on it staying an XmlObjectTreeModel.
        super(new XmlObjectTreeModel(sts));
        setScrollsOnExpand(true);
        setShowsRootHandles(true);
        setRootVisible(false);
        setShowVerticalLines(true);
        setColumnMargin(1);
        setShowHorizontalLines(true);
        setHorizontalScrollEnabled(true);
        setRowMargin(1);
        setShowGrid(true);
        setIntercellSpacing(new Dimension(1, 1));
        // Single selection keeps getSelectedTreeNode, getCurrentLineNumber and the key handling
        // down to one well-defined row.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDragEnabled(true);
        setExpandsSelectedPaths(true);
        setToggleClickCount(0);

        // we dont want to show handles with leaf icon
        setLeafIcon(null);
        setClosedIcon(null);
        setOpenIcon(null);

        // Editor and renderer are registered by class, so they apply to columns whose class is
        // XmlTreeNode.
        setDefaultEditor(XmlTreeNode.class, new XmlTreeNodeCellEditor());
        setDefaultRenderer(XmlTreeNode.class, new XmlTreeNodeTableCellRenderer());

        addKeyListener(new InternalKeyAdapter());

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // rowAtPoint returns -1 for a press below the last row; such presses leave the
                // selection unchanged.
                int row = rowAtPoint(e.getPoint());
                if (row != -1)
                    setSelectionRow(row);
            }

        });

        // This assumes the type column exists right after construction; setTypeColumnVisible later
        // removes or re-adds it at the same width.
        getColumn(2).setMaxWidth(120);
    }

    public SchemaTypeSystem getTypeSystem() {
        return getXmlObjectTreeModel().getTypeSystem();
    }

    public void setTypeSystem(SchemaTypeSystem schemaTypeSystem) {
        getXmlObjectTreeModel().setTypeSystem(schemaTypeSystem);
    }

    @Override
    public void addTreeSelectionListener(TreeSelectionListener l) {
        super.addTreeSelectionListener(l);
    }

    /**
     * Sets and parses the xml data for this tree
     *
     * @param document String holding xmlData
     * @return true if the document was parsed
     */
    public synchronized boolean setXml(String document) {
        // A null document or a parse failure leaves xmlObject null. The model is then cleared and
        // false is returned; the XmlException is swallowed. For example, setXml("<a>") empties the
        // tree and returns false.
        XmlObject xmlObject = null;
        boolean result = false;

        try {
            if (document != null) {
                xmlObject = parseXml(document);
                result = true;
            }
        } catch (XmlException e) {
        }
        getXmlObjectTreeModel().setXmlObject(xmlObject);
        return result;
    }

    public XmlObjectTreeModel getXmlObjectTreeModel() {
        return (XmlObjectTreeModel) getTreeTableModel();
    }

    /**
     * Helper to parse contents of a string to a XmlObject.
     */
    protected XmlObject parseXml(String xml) throws XmlException {
        XmlOptions options = new XmlOptions();
        // Line numbers are kept so that tree nodes can report XmlLineNumber values, which
        // getCurrentLineNumber and the location methods depend on.
        options.setLoadLineNumbers();
        return XmlObject.Factory.parse(xml, options);
    }

    public String getXml() {
        XmlObject result = getXmlObjectTreeModel().getXmlObject();
        // Returns null when nothing is loaded or the last setXml failed to parse.
        if (result == null)
            return null;

        return result.xmlText();
    }

    public XmlLineNumber getCurrentLineNumber() {
        int row = getSelectedRow();
        if (row == -1)
            return null;
        TreePath path = getPathForRow(row);

        if (path == null)
            return null;

        Object[] objects = path.getPath();
        for (int c = objects.length - 1; c >= 0; c--) {
            XmlTreeNode node = (XmlTreeNode) objects[c];

            XmlLineNumber lineNumber = node.getNodeLineNumber();
            if (lineNumber != null)
                return lineNumber;
        }

        return null;
    }

    public XmlTreeNode getSelectedTreeNode() {
        int row = getSelectedRow();
        if (row == -1)
            return null;
        TreePath path = getPathForRow(row);

        if (path == null)
            return null;

        Object[] objects = path.getPath();
        // The last element of the path is the selected node itself.
        return (XmlTreeNode) objects[objects.length - 1];
    }

    public XmlLocation getLocationForTreeNode(XmlTreeNode node) {
        XmlLineNumber lineNumber = node.getNodeLineNumber();
        if (lineNumber == null)
            return null;

        return createLocation(node, lineNumber);
    }

    private static XmlLocation createLocation(XmlTreeNode node,
                                              XmlLineNumber lineNumber) {
        return new XmlLocation(lineNumber.getLine() - 1, lineNumber.getColumn(),
                node.getXmlObject(), node.getSchemaType(),
                node.getDocumentation());
    }

    public XmlLocation getLocationForTreeNodeValue(XmlTreeNode node) {
        // Uses the line of the node's value rather than of the node itself; there is no fallback
        // to the node line when this is null.
        XmlLineNumber lineNumber = node.getValueLineNumber();
        if (lineNumber == null)
            return null;

        return createLocation(node, lineNumber);
    }

    public void setCurrentOffset(int line, int column) {
        // When the model finds no node at that offset, the current selection is kept.
        TreePath foundPath = getXmlObjectTreeModel().findXmlTreeNode(line, column);
        if (foundPath == null)
            return;

        setSelectionPath(foundPath);
        int row = getSelectedRow();
        // Scrolling happens only when the selection produced a visible row.
        if (row != -1)
            scrollRowToVisible(row);
    }

    public XmlTreeNode findXmlTreeNode(int line, int column) {
        TreePath path = getXmlObjectTreeModel().findXmlTreeNode(line, column);
        return path == null ? null : (XmlTreeNode) path.getLastPathComponent();
    }

    private final class XmlTreeNodeTableCellRenderer extends DefaultTableCellRenderer {
        private JPanel emptyPanel = new JPanel();
        private JLabel typeLabel = new JLabel();

        public final Component getTableCellRendererComponent(JTable table,
                                                             Object value, boolean selected, boolean hasFocus, int row, int column) {
            // In unselected rows, a value cell whose node is not editable in column 1 is replaced
            // by an empty panel in the grid color. Selected rows skip this so the selection
            // highlight stays continuous.
            if (column == 1 && !selected) {
                XmlTreeNode node = (XmlTreeNode) getPathForRow(row).getLastPathComponent();
                if (!node.isEditable(1)) {
                    emptyPanel.setBackground(getGridColor());
                    return emptyPanel;
                }
            }

            if (value instanceof XmlTreeNode) {
                if (column == 1) {
                    // The value column shows the node text, not the node object, and uses the
                    // node's documentation as the tooltip.
                    Component c = super.getTableCellRendererComponent(table, ((XmlTreeNode) value)
                            .getNodeText(), selected, hasFocus, row, column);

                    if (c instanceof JComponent) {
                        String documentation = ((XmlTreeNode) value).getDocumentation();
                        ((JComponent) c).setToolTipText(documentation);
                    }
                    return c;
                } else if (column == 2) {
                    SchemaType schemaType = ((XmlTreeNode) value).getSchemaType();
                    // With no schema type or an anonymous type, the label is blank. Otherwise
                    // primitive types show as "(xsd:string)" and other types as "(Name)".
                    if (schemaType == null || schemaType.getName() == null) {
                        typeLabel.setText("");
                    } else {
                        if (schemaType.isPrimitiveType()) {
                            typeLabel.setText("(xsd:" + schemaType.getName().getLocalPart() + ")");
                        } else {
                            typeLabel.setText("(" + schemaType.getName().getLocalPart() + ")");
                        }
                    }
                    typeLabel.setToolTipText(typeLabel.getText());
                    typeLabel.setOpaque(true);
                    // One label instance is shared by all cells, so its text, tooltip and
                    // background are reset on every call.
                    typeLabel.setBackground(selected ? table.getSelectionBackground() : getGridColor());

                    return typeLabel;

                } else {
                    // Cells for other columns render as empty text.
                    return super.getTableCellRendererComponent(table, "", selected, hasFocus, row, column);
                }
            } else {
                return super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
            }
        }
    }

    private final class InternalKeyAdapter extends KeyAdapter {
        /**
         * Each branch either expands or collapses nodes around the selection, or moves
         * selectedNode to another node. The block at the end then selects the row of selectedNode,
         * so branches that only expand or collapse reselect the same node.
         */
        public final void keyPressed(KeyEvent e) {
            // get state
            XmlTreeNode selectedNode = getSelectedTreeNode();
            if (selectedNode == null)
                return;

            XmlTreeNode parent = selectedNode.getParent();

            // get key stroke
            KeyStroke eventKeyStroke = KeyStroke.getKeyStrokeForEvent(e);

            // handle selection
            if (eventKeyStroke.equals(UISupport.getKeyStroke("DOWN"))) {
                int row = getSelectedRow();
                // Pressing DOWN on the last row expands a node that has children, so its children
                // become rows below it.
                if (row == getRowCount() - 1 && selectedNode.getChildCount() > 0)
                    expandPath(selectedNode.getTreePath());
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt C"))) {
                collapsePath(selectedNode.getTreePath());
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt E"))) {
                expandPath(selectedNode.getTreePath());
            } else if (eventKeyStroke.equals(UISupport
                    .getKeyStroke("alt shift C"))) {
                // Expands the selected node, then collapses each visible child, so only its direct
                // children are shown.
                expandPath(selectedNode.getTreePath());
                for (int c = 0; c < selectedNode.getChildCount(); c++) {
                    XmlTreeNode node = selectedNode.getChild(c);
                    TreePath path = node.getTreePath();
                    if (isVisible(path))
                        collapsePath(path);
                }
            } else if (eventKeyStroke.equals(UISupport
                    .getKeyStroke("alt shift E"))) {
                // Expands the selected node and each of its visible children, showing two levels
                // below it.
                expandPath(selectedNode.getTreePath());
                for (int c = 0; c < selectedNode.getChildCount(); c++) {
                    XmlTreeNode node = selectedNode.getChild(c);
                    TreePath path = node.getTreePath();
                    if (isVisible(path))
                        expandPath(path);
                }
            } else if (eventKeyStroke.equals(UISupport
                    .getKeyStroke("alt ctrl C"))) {
                // Applies to every child of the parent, the selected node included, so all
                // siblings collapse or expand together.
                for (int c = 0; c < parent.getChildCount(); c++) {
                    XmlTreeNode node = parent.getChild(c);
                    TreePath path = node.getTreePath();
                    if (isVisible(path))
                        collapsePath(path);
                }
            } else if (eventKeyStroke
                    .equals(UISupport.getKeyStroke("alt ctrl E"))) {
                for (int c = 0; c < parent.getChildCount(); c++) {
                    XmlTreeNode node = parent.getChild(c);
                    TreePath path = node.getTreePath();
                    if (isVisible(path))
                        expandPath(path);
                }
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt DOWN"))) {
                // next sibling
                int index = parent.getIndexOfChild(selectedNode);

                // Goes to the next sibling if there is one. For the last sibling (index 2 of 3
                // children), it falls back to the next visible row. On the very last row, it
                // expands the node and goes to its first child; a leaf there ends handling without
                // changing the selection.
                if (index < parent.getChildCount() - 1) {
                    selectedNode = parent.getChild(index + 1);
                } else {
                    // next node? ie first child or below in tree?
                    int row = getSelectedRow();
                    if (row < getRowCount() - 1) {
                        selectedNode = (XmlTreeNode) getPathForRow(row + 1)
                                .getLastPathComponent();
                    } else {
                        if (selectedNode.getChildCount() > 0) {
                            expandPath(selectedNode.getTreePath());
                            selectedNode = selectedNode.getChild(0);
                        } else
                            return;
                    }
                }
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt UP"))) {
                // prev sibling
                int index = parent.getIndexOfChild(selectedNode);

                // Goes to the previous sibling, or to the parent when the node is the first child.
                if (index > 0) {
                    selectedNode = parent.getChild(index - 1);
                } else {
                    // parent
                    selectedNode = parent;
                }
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt LEFT"))) {
                // parent
                selectedNode = parent;
            } else if (eventKeyStroke.equals(UISupport.getKeyStroke("alt RIGHT"))) {
                // first child
                if (selectedNode.getChildCount() > 0) {
                    // Goes to the first child of the node. For a leaf, it scans the following
                    // siblings for the first one with children and enters that one; if none has
                    // children, handling ends.
                    expandPath(selectedNode.getTreePath());
                    selectedNode = selectedNode.getChild(0);
                } else {
                    int index = parent.getIndexOfChild(selectedNode);
                    boolean found = false;
                    while (index < parent.getChildCount() - 1) {
                        selectedNode = parent.getChild(++index);
                        if (selectedNode.getChildCount() > 0) {
                            expandPath(selectedNode.getTreePath());
                            selectedNode = selectedNode.getChild(0);
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                        return;
                }
            }

            if (selectedNode != null) {
                TreePath path = selectedNode.getTreePath();
                int row = getRowForPath(path);
                // A node under a collapsed ancestor has no row (-1), and then the selection is
                // left alone.
                if (row == -1)
                    return;
                setRowSelectionInterval(row, row);
                // Scrolling is deferred with invokeLater so it runs after pending events, such as
                // those from expanding paths, have updated the rows.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        scrollRowToVisible(getSelectedRow());
                    }
                });
            }
        }

    }

    public void setSelectionRow(int row) {
        // Selects exactly one row through the table selection, replacing any earlier selection.
        setRowSelectionInterval(row, row);
    }

    public void setSelectionPath(TreePath path) {
        getTreeSelectionModel().setSelectionPath(path);
    }

    /**
     * Select an Xpath in tree.
     *
     * @param path This is the xpath you wish to select in the tree
     */
    public boolean selectXPath(String path, boolean expandToShow) {
        try {
            // A null or blank path selects nothing and returns false.
            if (path == null || path.trim().length() <= 0) {
                return false;
            }
            // Runtime exceptions from this evaluation, for example when the path is malformed, are
            // caught below, printed to stderr and turned into false.
            XmlObject[] xprogramming = getXmlObjectTreeModel().getXmlObject().selectPath(
                    path);
            // Only the first match is selected. The method returns true only when that match has a
            // tree node.
            if (xprogramming.length > 0) {
                // just get first bit up for selection for now. Maybe we should
                // create a selection across all?
                XmlTreeNode found = getXmlObjectTreeModel().getXmlTreeNode(
                        xprogramming[0]);
                if (found != null) {
                    TreePath foundPath = found.getTreePath();
                    setSelectionPath(foundPath);
                    scrollPathToVisible(foundPath);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            System.err.println(e.toString());
            return false;
        }
        return true;
    }

    public void setTypeColumnVisible(boolean visible) {
        TableColumnModel model = getColumnModel();
        // The column is re-added only when exactly two columns remain, and removed only when three
        // exist, so repeated calls with the same flag do nothing. The re-added column points at
        // model index 2 with the same 120-pixel cap.
        if (visible && model.getColumnCount() == 2) {
            TableColumn column = new TableColumn(2);
            column.setMaxWidth(120);
            model.addColumn(column);
        } else if (!visible && model.getColumnCount() == 3) {
            model.removeColumn(model.getColumn(2));
        }
    }

    public void release() {
        // Passes the release on to the model.
        getXmlObjectTreeModel().release();
    }
}
