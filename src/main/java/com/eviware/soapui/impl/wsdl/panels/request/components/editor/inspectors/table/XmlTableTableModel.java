/*
 * A Swing table model that lays out XML tree nodes as rows and the editable descendants of the
 * chosen node as columns. setTreeNode rebuilds everything. Its rows are the tree nodes found by
 * selecting the chosen node's XPath against the whole document. Its columns come from a
 * depth-first walk of the chosen node's subtree. Each column keeps a ChildPath chain, and cell
 * lookup replays that chain from the row node. Reads and writes go through the tree nodes' column
 * 1.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.table;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.xmlbeans.XmlObject;

public class XmlTableTableModel extends AbstractTableModel
{
	private List<XmlTreeNode> rows = new ArrayList<XmlTreeNode>();
	private List<String> columnNames = new ArrayList<String>();
	/**
	 * Each entry holds one ChildPath per tree level, from the chosen node down to the column's
	 * node, and lines up index by index with columnNames.
	 */
	private List<ChildPath[]> columnPaths = new ArrayList<ChildPath[]>();
	private XmlObjectTreeModel treeModel;
	private int depth;

	public XmlTableTableModel( XmlObjectTreeModel treeModel )
	{
		this.treeModel = treeModel;
	}

	public void setTreeNode( XmlTreeNode xmlTreeNode )
	{
		rows.clear();
		columnNames.clear();
		depth = 0;
		columnPaths.clear();

		if( xmlTreeNode != null )
		{
			try
			{
				// The XPath is built from the chosen node's DOM node, and every XmlObject it
				// matches becomes a row if the tree model knows it. Match failures are printed and
				// leave the rows collected so far.
				String xpath = XmlUtils.createXPath( xmlTreeNode.getDomNode(), true, false, null );
				XmlObject[] objects = treeModel.getXmlObject().selectPath( xpath );
				for( int c = 0; c < objects.length; c++ )
				{
					XmlTreeNode node = treeModel.getXmlTreeNode( objects[c] );
					if( node != null )
					{
						rows.add( node );
					}
					else
						System.out.println( "Missing treeNode for " + objects[c] );
				}
			}
			catch( RuntimeException e )
			{
				System.out.println( e );
			}

			// Columns are always derived from the chosen node, even when XPath selection failed
			// and there are no rows.
			addColumns( xmlTreeNode );
		}

		// The column set is rebuilt as well as the data, so a structure change has to be fired and
		// not only a data change.
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	public int getRowForTreeNode( XmlTreeNode xmlTreeNode )
	{
		return rows.indexOf( xmlTreeNode );
	}

	private void addColumns( XmlTreeNode treeNode )
	{
		// stop adding columns once the column limit is reached
		if( columnNames.size() == 25 )
			return;

		// The depth goes from 0 to 1 for the chosen node itself, so a column's path length equals
		// its node's level below and including the chosen node.
		depth++ ;
		if( treeNode.isEditable( 1 ) )
		{
			columnNames.add( treeNode.getDomNode().getLocalName() );
			columnPaths.add( createPaths( treeNode ) );
		}

		for( int c = 0; c < treeNode.getChildCount(); c++ )
			addColumns( treeNode.getChild( c ) );

		depth-- ;
	}

	private ChildPath[] createPaths( XmlTreeNode treeNode )
	{
		// The path is filled from the deepest entry upward. For example, the child <name> of the
		// chosen <item> at depth 2 gives [ChildPath(item), ChildPath(name)].
		ChildPath[] paths = new ChildPath[depth];
		for( int c = depth - 1; c >= 0; c-- )
		{
			paths[c] = new ChildPath( treeNode );
			treeNode = treeNode.getParent();
		}

		return paths;
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public String getColumnName( int column )
	{
		return columnNames.get( column );
	}

	public XmlTreeNode getTreeNodeAtRow( int row )
	{
		if( row == -1 || row >= rows.size() )
			return null;

		return rows.get( row );
	}

	public Object getValueAt( int row, int column )
	{
		XmlTreeNode treeNode = getTreeNodeAt( row, column );
		if( treeNode == null )
			return null;

		return treeNode.getNodeText();
	}

	public XmlTreeNode getTreeNodeAt( int row, int column )
	{
		XmlTreeNode rowNode = rows.get( row );
		XmlTreeNode node = rowNode;

		ChildPath[] path = columnPaths.get( column );
		// Entry 0 describes the column root, which corresponds to the row node itself, so the walk
		// starts at 1. A one-entry path makes the cell the row node.
		for( int c = 1; c < path.length; c++ )
		{
			ChildPath pathElement = path[c];

			node = pathElement.select( node );
			if( node == null )
				return null;
		}

		return node;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		XmlTreeNode treeNode = getTreeNodeAt( rowIndex, columnIndex );
		// A cell is editable only when the column path resolves in this row and the node there
		// allows editing of column 1.
		return treeNode != null && treeNode.isEditable( 1 );
	}

	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		XmlTreeNode treeNode = getTreeNodeAt( rowIndex, columnIndex );
		if( treeNode != null )
			treeNode.setValue( 1, value );
	}

	// identifies a child by its name and its position among same-named siblings
	private class ChildPath
	{
		private Object nodeName;
		private int index;

		public ChildPath( XmlTreeNode source )
		{
			XmlTreeNode parent = source.getParent();
			nodeName = source.getNodeName();

			// The index counts earlier siblings with the same name. For example, the third <b>
			// under a parent gets index 2, whatever other elements come between.
			for( int c = parent.getIndexOfChild( source ) - 1; c >= 0; c-- )
			{
				XmlTreeNode testNode = parent.getChild( c );
				if( testNode.getNodeName().equals( nodeName ) )
					index++ ;
			}
		}

		public XmlTreeNode select( XmlTreeNode parent )
		{
			int count = 0;
			for( int c = 0; c < parent.getChildCount(); c++ )
			{
				XmlTreeNode child = parent.getChild( c );
				if( child.getNodeName().equals( nodeName ) )
				{
					// This returns the index-th child with a matching name. It returns null when
					// the row has fewer such children, which shows up as an empty cell.
					if( count == index )
						return child;

					count++ ;
				}
			}

			return null;
		}
	}

	public void release()
	{
		// After this, setTreeNode can no longer run a selection, so release must come last.
		treeModel = null;
	}
}
