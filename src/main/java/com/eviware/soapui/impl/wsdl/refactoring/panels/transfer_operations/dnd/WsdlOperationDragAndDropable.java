/*
 * Adapts a NodePairTree to the drag-and-drop contract for WsdlOperation items, which serve as the
 * dragged source in the operation transfer panel. Rows map to operations through the tree's
 * row-to-model mapping: rows holding any other kind of model give null, and a null operation maps
 * to row -1. The renderer used for the ghost image is the tree's own cell renderer, set up as
 * selected and focused for the item's row.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.support.dnd.JTreeDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropable;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class WsdlOperationDragAndDropable extends JTreeDragAndDropable<WsdlOperation> implements SoapUIDragAndDropable<WsdlOperation>
{
	public WsdlOperationDragAndDropable( NodePairTree tree )
	{
		super( tree );
	}

	@Override
	public WsdlOperation getModelItemAtRow(final int row)
	{
		final WsdlOperation operation;

		NodePairTree tree = (NodePairTree)getTree();
		final Object modelForRow = tree.getModelForRow( row );
		if( modelForRow instanceof WsdlOperation )
		{
			operation = (WsdlOperation)modelForRow;
		}
		else
		{
			operation = null;
		}

		return operation;
	}

	@Override
	public int getRowForModelItem(final WsdlOperation operation)
	{
		if( operation == null )
		{
			return -1;
		}
		NodePairTree tree = (NodePairTree)getTree();

		return tree.getRowForModel( operation );
	}

	@Override
	public Component getRenderer( WsdlOperation object )
	{
		NodePairTree tree = (NodePairTree)getTree();

		int row = tree.getRowForModel( object );
		TreePath treePath = tree.getPathForRow( row );
		TreeNode treeNode = ( TreeNode ) treePath.getLastPathComponent();

		return getTree().getCellRenderer().getTreeCellRendererComponent( getTree(), treeNode, true,
				getTree().isExpanded( row ), treeNode.isLeaf(), row, true );
	}

	/**
	 * Left empty, so expansion requests leave this tree unchanged.
	 */
	@Override
	public void toggleExpansion(WsdlOperation modelItem)
	{

	}
}
