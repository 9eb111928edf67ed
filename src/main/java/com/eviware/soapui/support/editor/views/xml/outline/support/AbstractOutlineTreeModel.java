/*
 * Base model for the outline tree tables: it keeps a set of tree listeners, tells them when a node
 * changes (with the node's tree path and the column), puts the tree in column 0, and checks a
 * model-wide editable flag before asking the subclass whether a cell can be edited. Subclasses
 * supply the tree structure and the per-node editability.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TreeModelListener;

import org.jdesktop.swingx.treetable.TreeTableModel;

public abstract class AbstractOutlineTreeModel implements TreeTableModel
{
	public static final Class<?> hierarchicalColumnClass = TreeTableModel.class;
	/**
	 * A HashSet, so adding the same listener twice registers it once, and listeners are notified
	 * in no fixed order.
	 */
	protected Set<TreeModelListener> listeners = new HashSet<TreeModelListener>();
	private boolean editable;

	protected void fireTreeNodeChanged( XmlTreeNode treeNode, int column )
	{
		for( TreeModelListener l : listeners )
			l.treeNodesChanged( new XmlTreeTableModelEvent( this, treeNode.getTreePath(), column ) );
	}

	public void addTreeModelListener( TreeModelListener l )
	{
		listeners.add( l );
	}

	public void removeTreeModelListener( TreeModelListener l )
	{
		listeners.remove( l );
	}

	@Override
	public int getHierarchicalColumn()
	{
		return 0;
	}

	public void setEditable( boolean editable )
	{
		this.editable = editable;
	}

	public boolean isCellEditable( Object node, int column )
	{
		// The flag starts false, so no cell is editable until setEditable(true) is called; the
		// subclass check only runs when the flag is on.
		if( !editable )
			return false;

		return isNodeEditable( node, column );
	}

	protected abstract boolean isNodeEditable( Object node, int column );
}
