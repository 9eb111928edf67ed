/*
 * Mirrors a ConditionalMatchingTreeModel as a tree of RootNode and ChildNode objects for the tree
 * table, building the whole node tree recursively when constructed. An addition first updates the
 * data model, then attaches a wrapping ChildNode and fires a child-added event so the table
 * redraws. Removal only detaches the tree node through removeNodeFromParent. The column classes
 * decide which renderer and editor the table uses, and every cell reports itself editable.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.util.List;
import java.util.Objects;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class ConditionalMatchingTreeTableModel extends DefaultTreeTableModel implements TreeTableModel {

	/**
	 * Indexed like ColumnLayout's column indices; the table's default renderers and editors are
	 * keyed on these classes.
	 */
	private static final Class<?>[] COLUMN_CLASSES = {String.class, Node.class, Operator.class, ConditionalMatchingNodeModel.class, Boolean.class};
	private static final String NEW_PARAMETER_DEFAULT_NAME = "<New parameter>";
	private final boolean isSignatureModel;
	/**
	 * Holds the table's useSchema flag; here it only affects the default operator.
	 */
	private final boolean allowsChildren;
	private final RootNode rootNode;
	private final ConditionalMatchingTreeModel model;

	public ConditionalMatchingTreeTableModel( RootNode root, List<String> columns, ConditionalMatchingTreeModel dataModel, boolean isSignatureModel, boolean allowsChildren ) {
		super( root, columns );
		this.isSignatureModel = isSignatureModel;
		this.allowsChildren = allowsChildren;
		rootNode = root;
		// The root node wraps the data model's root, so rows added under it also reach the data
		// model's root.
		rootNode.setDataModel( dataModel.getRoot() );
		model = dataModel;
		addChildren( rootNode, dataModel.getRoot().getChildren() );
	}

	private void addChildren( Node parentNode, List<ConditionalMatchingNodeModel> children ) {
		// A null child list stops the recursion, so the node stays a leaf.
		if ( Objects.isNull( children ) ) {
			return;
		}
		for ( ConditionalMatchingNodeModel child : children ) {
			// Depth first: each ChildNode is attached to its parent before its own children are
			// added, which keeps the data model's order.
			addChildren( createAndAddChildNode( parentNode, child ), child.getChildren() );
		}
	}

	private ChildNode createAndAddChildNode( Node parentNode, ConditionalMatchingNodeModel child ) {
		ChildNode childNode = new ChildNode( child );
		parentNode.add( childNode );
		return childNode;
	}

	public void addRow() {
		ConditionalMatchingNodeModel newNode = buildDefaultNode();
		model.getRoot().add( newNode );

		// Java evaluates arguments left to right, so getChildCount is read before
		// createAndAddChildNode attaches the node. With 3 existing children the event reports
		// index 3, the new node's position.
		modelSupport.fireChildAdded( new TreePath( getPathToRoot( rootNode ) ), rootNode.getChildCount(), createAndAddChildNode( rootNode, newNode ) );
	}

	public void addChildRow( Node parent ) {
		ConditionalMatchingNodeModel newNode = buildDefaultNode();
		parent.getDataModel().add( newNode );
		ChildNode childNode = createAndAddChildNode( parent, newNode );

		// The count is read after attaching here, so subtracting 1 gives the same index: with 2
		// earlier children the new node is reported at index 2.
		modelSupport.fireChildAdded( new TreePath( getPathToRoot( parent ) ), parent.getChildCount() - 1, childNode );
	}

	private ConditionalMatchingNodeModel buildDefaultNode() {
		// Starts with a placeholder name and the default operator; the last two arguments are null
		// and false.
		return new ConditionalMatchingNodeModel( NEW_PARAMETER_DEFAULT_NAME, getDefaultOperator(), null, false );
	}

	private Operator getDefaultOperator() {
		// SIGNATURE_EXISTS only when both the signature and the children flags are set; otherwise
		// EQUALS.
		return isSignatureModel && allowsChildren ? Operator.SIGNATURE_EXISTS : Operator.EQUALS;
	}

	public void removeRow( Node node ) {
		// Unlike the add methods, this does not touch the data model itself; DefaultTreeTableModel
		// detaches the node and fires the removal event.
		removeNodeFromParent( node );
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		// Any index from 5 upward throws ArrayIndexOutOfBoundsException.
		return COLUMN_CLASSES[columnIndex];
	}

	@Override
	public boolean isCellEditable( Object node, int column ) {
		return true;
	}
}
