/*
 * Turns an outline node into a table: the rows are the document nodes matched by the XPath built
 * for the selected node, and the columns are the editable nodes in its subtree, found depth-first.
 * Each column stores a path of ChildPath steps from the selected node down to its node, so a cell
 * is found by replaying that path from the row's node. Cell edits write value column 1 of the node
 * reached. setTreeNode must run before cells are read, and release clears the tree model
 * reference.
 */
package com.eviware.soapui.support.editor.inspectors.table;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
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
	 * One ChildPath array per column, parallel to columnNames; element 0 describes the selected
	 * node itself and is skipped when cells are looked up.
	 */
	private List<ChildPath[]> columnPaths = new ArrayList<ChildPath[]>();
	private XmlObjectTreeModel treeModel;
	/**
	 * Current recursion depth in addColumns, which is also the length of the path built for a
	 * column found at that depth.
	 */
	private int depth;

	public XmlTableTableModel( XmlObjectTreeModel treeModel )
	{
		this.treeModel = treeModel;
	}

	public void setTreeNode( XmlTreeNode treeNode )
	{
		rows.clear();
		columnNames.clear();
		depth = 0;

		columnPaths.clear();

		if( treeNode != null )
		{
			try
			{
				String path = XmlUtils.createXPath( treeNode.getDomNode(), true, false, null );
				// Each match becomes a row when the outline model has a tree node for it.
				XmlObject[] object = treeModel.getXmlObject().selectPath( path );
				for( int c = 0; c < object.length; c++ )
				{
					XmlTreeNode node = treeModel.getXmlTreeNode( object[c] );
					if( node != null )
					{
						rows.add( node );
					}
					else
					{
						System.out.println( "Missing treeNode for " + ( object[c] ) );
					}
				}
			}
			catch( RuntimeException e )
			{
				System.out.println( e );
			}

			addColumns( treeNode );
		}

		// Structure is fired first, since the column count and names may have changed.
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	public int getRowForTreeNode( XmlTreeNode treeNode )
	{
		return rows.indexOf( treeNode );
	}

	private void addColumns( XmlTreeNode treeNode )
	{
		// Adding stops once the column count equals the limit setting, 25 by default; the check
		// comes before depth++ so depth stays balanced.
		if( columnNames.size() == SoapUI.getSettings().getLong( SoapUIProSettings.TABLE_INSPECTOR_COLUMN_LIMIT, 25 ) )
		{
			return;
		}

		depth++;

		// Only nodes whose value column is editable become columns, but non-editable nodes are
		// still descended into.
		if( treeNode.isEditable( 1 ) )
		{
			columnNames.add( treeNode.getDomNode().getLocalName() );
			columnPaths.add( new ChildPath[depth] );

			XmlTreeNode node = treeNode;
			// Fills the path from the end: for <id> under the selected <item> at depth 2, element
			// 1 describes id and element 0 describes item.
			for( int c = depth - 1; c >= 0; c-- )
			{
				columnPaths.get( columnPaths.size() - 1 )[c] = new ChildPath( node );
				node = node.getParent();
			}
		}

		for( int c = 0; c < treeNode.getChildCount(); c++ )
		{
			addColumns( treeNode.getChild( c ) );
		}

		depth--;
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public String getColumnName( int columnIndex )
	{
		return columnNames.get( columnIndex );
	}

	public XmlTreeNode getTreeNodeAtRow( int rowIndex )
	{
		// Returns null for -1 or for an index past the end instead of throwing.
		if( rowIndex == -1 || rowIndex >= rows.size() )
			return null;

		return rows.get( rowIndex );
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		XmlTreeNode node = getTreeNodeAt( rowIndex, columnIndex );
		if( node == null )
		{
			return null;
		}
		else
		{
			return node.getNodeText();
		}
	}

	public XmlTreeNode getTreeNodeAt( int rowIndex, int columnIndex )
	{
		XmlTreeNode node = rows.get( rowIndex );

		ChildPath[] childPaths = columnPaths.get( columnIndex );
		// Starts at 1 because element 0 is the selected node, whose place is taken by the row's
		// node; a missing step leaves the cell empty.
		for( int c = 1; c < childPaths.length; c++ )
		{
			ChildPath childPath = childPaths[c];
			node = childPath.select( node );
			if( node == null )
				return null;
		}

		return node;
	}

	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Editable when the row has the column's node and that node's value can be edited.
		XmlTreeNode node = getTreeNodeAt( rowIndex, columnIndex );
		return node != null && node.isEditable( 1 );
	}

	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
		XmlTreeNode node = getTreeNodeAt( rowIndex, columnIndex );
		if( node != null )
		{
			node.setValue( 1, aValue );
		}
	}

	private class ChildPath
	{
		private int index;
		private Object nodeName;

		public ChildPath( XmlTreeNode node )
		{
			XmlTreeNode parent = node.getParent();
			nodeName = node.getNodeName();

			if( parent != null )
			{
				// index counts earlier siblings with the same name, e.g. children a, b, a give the
				// second a an index of 1.
				for( int c = parent.getIndexOfChild( node ) - 1; c >= 0; c-- )
				{
					if( parent.getChild( c ).getNodeName().equals( nodeName ) )
					{
						index++ ;
					}
				}
			}
		}

		public XmlTreeNode select( XmlTreeNode parent )
		{
			if( parent == null )
				return null;

			int cnt = 0;
			// Returns the index-th child with the stored name, or null when the node has fewer
			// such children.
			for( int c = 0; c < parent.getChildCount(); c++ )
			{
				XmlTreeNode child = parent.getChild( c );
				if( child.getNodeName().equals( nodeName ) )
				{
					if( cnt == index )
						return child;

					cnt++ ;
				}
			}

			return null;
		}
	}

	public void release()
	{
		treeModel = null;
	}
}
