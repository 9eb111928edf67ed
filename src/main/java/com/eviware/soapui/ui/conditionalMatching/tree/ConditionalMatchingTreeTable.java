/*
 * Swing tree table that shows a ConditionalMatchingTreeModel as editable rows. The public
 * constructor wraps the data model in a ConditionalMatchingTreeTableModel with a hidden root. The
 * private constructor then registers a renderer and an editor for each column class, so the class
 * the table model reports for a column decides which component draws and edits it. initializeUI
 * sets row height, selection and grid behaviour and pins the column widths. addRow, addChildRow
 * and removeRow forward to the table model, which keeps tree nodes and data in step and fires the
 * events that repaint the view.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableCellEditor;

/**
 * Tree table representing data models of the conditional matching. Allows to create, modify
 * and delete rows through custom TableCellRenderers and Editors.
 */

public class ConditionalMatchingTreeTable extends JXTreeTable {

    /**
     * The order must match ColumnLayout's indices. The second column is the untitled actions
     * column, which uses the Node-class button renderer and editor.
     */
    private static final String[] HEADINGS = {"Name", "", "Condition", "Valid Value", "Case Sensitive"};
    private static final int ROW_HEIGHT = 24;
    private final TreeTableCellEditor cellEditor;
    private ConditionalMatchingTreeTableModel treeTableModel;
    private ColumnLayout columnLayout;

    public ConditionalMatchingTreeTable(ConditionalMatchingTreeModel model, boolean allowChildren) {
        this(new ConditionalMatchingTreeTableModel(new RootNode(), List.of(HEADINGS), model, false, allowChildren), allowChildren);
    }

    private ConditionalMatchingTreeTable(ConditionalMatchingTreeTableModel treeTableModel, boolean allowChildren) {
        super(treeTableModel);
        this.treeTableModel = treeTableModel;
        columnLayout = new ColumnLayout(this);
        // The renderer of the hierarchical column is the JXTree itself, so the name-column editor
        // is built around that tree, and getCellEditor returns it for that column.
        cellEditor = new ValidatedTreeTableCellEditor((JXTree) getCellRenderer(0, getHierarchicalColumn()));
        setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
        setDefaultEditor(Boolean.class, new BooleanTableCellEditor());
        setDefaultRenderer(Node.class, new ConditionalMatchingButtonTableCellRenderer());
        setDefaultEditor(Node.class, new ConditionalMatchingButtonTableCellEditor(allowChildren));
        setDefaultRenderer(Operator.class, new DropdownTableCellRenderer());
        setDefaultEditor(Operator.class, new DropdownTableCellEditor());
        setDefaultRenderer(ConditionalMatchingNodeModel.class, new ValidValueTableCellRenderer(false));
        setDefaultEditor(ConditionalMatchingNodeModel.class, new ValidValueTableCellEditor());
        setTreeCellRenderer(new ConditionalMatchingTreeCellRenderer());
        initializeUI();
    }

    private void initializeUI() {
        setShowGrid(true, true);
        setScrollsOnExpand(true);
        setShowsRootHandles(true);
        // With the root hidden, the top-level rows are the root model's children, and the root
        // handles let those rows be expanded.
        setRootVisible(false);
        setHorizontalScrollEnabled(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDragEnabled(false);
        setSortable(false);
        setExpandsSelectedPaths(false);
        setToggleClickCount(0);
        setLeafIcon(null);
        setClosedIcon(null);
        setOpenIcon(null);
        setRowMargin(0);
        setRowHeight(ROW_HEIGHT);
        setColumnMargin(0);
        setEditable(true);
        setCellSelectionEnabled(true);
        setEnabled(true);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // This must run after super(treeTableModel) has created the columns and after columnLayout
        // has been assigned.
        columnLayout.setCustomColumnWidth();
    }

    public void addChildRow(int rowIndex, Node node) {
        treeTableModel.addChildRow(node);
        // The parent row is expanded after the insertion so the new child shows at once.
        expandRow(rowIndex);
    }

    public void removeRow(Node node) {
        treeTableModel.removeRow(node);
    }

    public void addRow() {
        treeTableModel.addRow();
    }

    public void addListener(TreeModelListener listener) {
        treeTableModel.addTreeModelListener(listener);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return isHierarchical(column) ? cellEditor : super.getCellEditor(row, column);
    }
}
