/*
 * One side of the two-tree view: a NodePairPanel whose tree is rooted at the OperationPairs and
 * painted by OperationPairTreeRenderer. It also holds a map from operation objects to their nodes
 * so that selection can be driven from the other tree. setOperations swaps in a freshly built
 * model and its map together, and select uses the map to find the node.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations;

import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.support.swing.TreePathUtils;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class OperationTreePanel<T> extends NodePairPanel
{
	private HashMap<T, TreeNode> nodesByOperation = new HashMap<T, TreeNode>();

	OperationTreePanel( String title, OperationPairs pairs, boolean sourceSide )
	{
		super( title );

		// Until setOperations is called, the tree holds only this root.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( pairs );
		DefaultTreeModel treeModel = new DefaultTreeModel( rootNode );

		NodePairTree opTree = new NodePairTree( treeModel, sourceSide, pairs );
		setTree( treeModel, opTree );
		opTree.setCellRenderer( new OperationPairTreeRenderer( pairs, sourceSide ) );
	}

	public void select( T op )
	{
		if( op != null )
		{
			TreeNode node = nodesByOperation.get( op );
			selectPath( TreePathUtils.getPath( node ) );
		}
		else
			selectPath( null );
	}

	/**
	 * The map must come from the same build as the model, or select would target nodes of an old
	 * tree.
	 */
	public void setOperations( DefaultTreeModel model, HashMap<T, TreeNode> operationNodes )
	{
		nodesByOperation = operationNodes;
		setTreeModel( model );
	}
}
