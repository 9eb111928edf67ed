/*
 * Adapts a NodePairTree to the drag-and-drop contract for WSDL binding operations, so the drop
 * handler can map rows and points to BindingOperation items and back. Lookups go through the
 * tree's row-to-model mapping: rows holding any other kind of model give null, and a null
 * operation maps to row -1. The renderer is the tree's own cell renderer, set up as selected and
 * focused for the item's row.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.support.dnd.JTreeDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropable;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.wsdl.BindingOperation;

public class BindingOperationDragAndDropable extends JTreeDragAndDropable<BindingOperation> implements SoapUIDragAndDropable<BindingOperation>
{
	public BindingOperationDragAndDropable( NodePairTree tree )
	{
		super( tree );
	}

	@Override
	public BindingOperation getModelItemAtRow(final int row)
	{
		final BindingOperation operation;

		NodePairTree tree = (NodePairTree)getTree();
		final Object modelForRow = tree.getModelForRow( row );
		if( modelForRow instanceof BindingOperation )
		{
			operation = (BindingOperation)modelForRow;
		}
		else
		{
			operation = null;
		}

		return operation;
	}

	@Override
	public int getRowForModelItem(final BindingOperation operation)
	{
		if( operation == null )
		{
			return -1;
		}
		NodePairTree tree = (NodePairTree)getTree();

		return tree.getRowForModel( operation );
	}

	@Override
	public Component getRenderer( BindingOperation object )
	{
		NodePairTree tree = (NodePairTree)getTree();

		int row = tree.getRowForModel( object );
		TreePath treePath = tree.getPathForRow( row );
		TreeNode treeNode = ( TreeNode ) treePath.getLastPathComponent();

		return getTree().getCellRenderer().getTreeCellRendererComponent( getTree(), treeNode, true,
				getTree().isExpanded( row ), treeNode.isLeaf(), row, true );
	}

	/**
	 * Left empty, so hover-expansion requests from the drop handler's timer leave this tree
	 * unchanged.
	 */
	@Override
	public void toggleExpansion(BindingOperation modelItem)
	{

	}

}
