/*
 * A SwingX tree table for editing conditional-matching rules. The public constructor wraps the
 * given data model in a ConditionalMatchingTreeTableModel under a new RootNode, with the four
 * signature headings or all five. The private constructor registers a renderer and editor for each
 * column class (Boolean, Node, Operator, ConditionalMatchingNodeModel), builds a separate editor
 * for the tree column, and then sets the look and the fixed widths. addRow, addChildRow and
 * removeRow pass straight to the model, which updates the nodes and fires the tree events the
 * table redraws from.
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

public class ConditionalMatchingTreeTable extends JXTreeTable {

	// column headers
	private static final String[] HEADINGS = {"Name", "", "Condition", "Valid Value", "Case Sensitive"};
	private static final String[] SIGNATURE_HEADINGS = {"Name", "", "Condition", "Valid Value"};
	/**
	 * Two pixels taller than the 22-pixel valid-value text field, so the editor fits inside a row.
	 */
	private static final int ROW_HEIGHT = 24;
	private final TreeTableCellEditor cellEditor;
	private ConditionalMatchingTreeTableModel treeTableModel;
	private ColumnLayout columnLayout;

	public ConditionalMatchingTreeTable( ConditionalMatchingTreeModel dataModel, boolean useSchema, boolean isSignature ) {
		// useSchema is passed as the model's allowsChildren flag, and the headings list sets how
		// many columns the model reports.
		this( new ConditionalMatchingTreeTableModel( new RootNode(), List.of( isSignature ? SIGNATURE_HEADINGS : HEADINGS ), dataModel, isSignature, useSchema ), useSchema, isSignature );
	}

	private ConditionalMatchingTreeTable( ConditionalMatchingTreeTableModel treeTableModel, boolean useSchema, boolean isSignature ) {
		super( treeTableModel );
		this.treeTableModel = treeTableModel;
		columnLayout = new ColumnLayout( this, isSignature );

		// Built around the JXTree that renders the hierarchical column, fetched through the
		// renderer for row 0. This must come after super, since the renderer only exists once the
		// tree table is built.
		cellEditor = new ValidatedTreeTableCellEditor( ( JXTree ) getCellRenderer( 0, getHierarchicalColumn() ) );

		setDefaultRenderer( Boolean.class, new BooleanTableCellRenderer() );
		setDefaultEditor( Boolean.class, new BooleanTableCellEditor() );

		setDefaultRenderer( Node.class, new ConditionalMatchingButtonTableCellRenderer() );
		setDefaultEditor( Node.class, new ConditionalMatchingButtonTableCellEditor( useSchema ) );

		// The dropdown flag is true only when the table uses a schema and is also a signature
		// table.
		setDefaultRenderer( Operator.class, new DropdownTableCellRenderer( useSchema && isSignature ) );
		setDefaultEditor( Operator.class, new DropdownTableCellEditor( useSchema && isSignature ) );

		// The flag is true for a signature table without a schema; in that renderer it makes every
		// value count as valid.
		setDefaultRenderer( ConditionalMatchingNodeModel.class, new ValidValueTableCellRenderer( !useSchema && isSignature ) );
		setDefaultEditor( ConditionalMatchingNodeModel.class, new ValidValueTableCellEditor() );

		setTreeCellRenderer( new ConditionalMatchingTreeCellRenderer() );

		initializeUI();
	}

	private void initializeUI() {
		setShowGrid( true, true );
		setScrollsOnExpand(true);
		setShowsRootHandles(true);
		setRootVisible(false);
		setHorizontalScrollEnabled( true );
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setDragEnabled(false);
		setSortable( false );
		setExpandsSelectedPaths( false );
		setToggleClickCount( 0 );

		setLeafIcon( null );
		// remove the open/close icons
		setClosedIcon( null );
		setOpenIcon( null );
		setRowMargin( 0 );
		setRowHeight( ROW_HEIGHT );
		setColumnMargin( 0 );
		setEditable(true);

		setCellSelectionEnabled(true);
		setEnabled(true);
		// Only the last column takes up extra width when the table is resized, since the other
		// columns are pinned to fixed widths.
		setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		// Must run after the model is set, because ColumnLayout reads columns from the column
		// model by index.
		columnLayout.setCustomColumnWidth();
	}

	/**
	 * rowIndex should be the parent's row so that the parent expands to show the new child.
	 */
	public void addChildRow( int rowIndex, Node parent ) {
		treeTableModel.addChildRow( parent );
		expandRow( rowIndex );
	}

	public void removeRow( Node node ) {
		treeTableModel.removeRow( node );
	}

	public void addRow() {
		treeTableModel.addRow();
	}

	public void addListener( TreeModelListener modelListener ) {
		treeTableModel.addTreeModelListener( modelListener );
	}

	@Override
	public TableCellEditor getCellEditor( int row, int column ) {
		// The tree column always gets the dedicated editor; every other column falls back to the
		// default editor registered for its column class.
		return isHierarchical( column ) ? cellEditor : super.getCellEditor( row, column );
	}
}
