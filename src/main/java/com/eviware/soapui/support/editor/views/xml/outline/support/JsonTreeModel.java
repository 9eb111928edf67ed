/*
 * Two-column tree-table model over a JSON value. A SimpleJsonTreeNode root wraps the whole value,
 * and the nodes answer children, leaf state, editability and value changes. Every cell value is
 * the node itself, so renderers and editors choose what to display. setJson builds a new root and
 * tells listeners the whole structure changed; setValueAt hands the edit to the node and notifies
 * listeners only if the node reports a change. Listeners are held in this class's own set, which
 * the add, remove and fire methods here use.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import net.sf.json.JSON;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class JsonTreeModel extends AbstractOutlineTreeModel
{
	private static final String[] columnNames = new String[] { "JSON Node", "Value" };
	/**
	 * Overrides of add and remove put listeners here rather than in the base class set.
	 */
	private Set<TreeModelListener> modelListeners = new HashSet<TreeModelListener>();
	private Map<XmlObject, JsonTreeNode> nodesByXmlObject = new HashMap<XmlObject, JsonTreeNode>();
	public static final Class<?> HIERARCHICAL_COLUMN_CLASS = TreeTableModel.class;
	private SimpleJsonTreeNode rootNode;
	private JSON json;

	private static final Logger log = Logger.getLogger( JsonTreeModel.class );

	public JsonTreeModel( JSON json )
	{
		this.json = json;
		// The root has an empty name and no parent, and wraps the entire JSON value.
		this.rootNode = new SimpleJsonTreeNode( "", json, null );
	}

	protected void fireTreeStructureChanged( JsonTreeNode parentNode )
	{
		for( TreeModelListener l : modelListeners )
		{
			// ALL_COLUMNS with the root path tells listeners to rebuild everything below the root.
			l.treeStructureChanged( new XmlTreeTableModelEvent( this, parentNode.getTreePath(), TableModelEvent.ALL_COLUMNS ) );
		}
	}

	public Class<?> getColumnClass( int column )
	{
		// JXTreeTable treats the column whose class is TreeTableModel as the tree column. The
		// others report JsonTreeNode, which selects the renderer and editor registered for that
		// class.
		return column == 0 ? HIERARCHICAL_COLUMN_CLASS : JsonTreeNode.class;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName( int column )
	{
		// Gives names for columns 0 and 1 and null above 1; a negative index would throw.
		return column > 1 ? null : columnNames[column];
	}

	public Object getValueAt( Object o, int column )
	{
		// The node itself is the value for every column; renderers and editors pull the text they
		// need from it.
		return o;
	}

	@Override
	protected boolean isNodeEditable( Object node, int column )
	{
		return ( ( JsonTreeNode )node ).isEditable( column );
	}

	public void setValueAt( Object value, Object node, int column )
	{
		JsonTreeNode xmlTreeNode = ( JsonTreeNode )node;
		// setValue tells whether the node actually changed, so an edit that changes nothing fires
		// no event.
		if( xmlTreeNode.setValue( column, value ) )
			fireTreeNodeChanged( xmlTreeNode, column );
	}

	/**
	 * An overload for JSON nodes that notifies this class's listener set.
	 */
	protected void fireTreeNodeChanged( JsonTreeNode treeNode, int column )
	{
		for( TreeModelListener l : modelListeners )
		{
			l.treeNodesChanged( new XmlTreeTableModelEvent( this, treeNode.getTreePath(), column ) );
		}
	}

	public void addTreeModelListener( TreeModelListener l )
	{
		modelListeners.add( l );
	}

	public Object getChild( Object o, int i )
	{
		return ( ( JsonTreeNode )o ).getChild( i );
	}

	public int getChildCount( Object o )
	{
		return ( ( JsonTreeNode )o ).getChildCount();
	}

	public int getIndexOfChild( Object parent, Object child )
	{
		return ( ( JsonTreeNode )parent ).getIndexOfChild( ( JsonTreeNode )child );
	}

	public Object getRoot()
	{
		return getRootNode();
	}

	public SimpleJsonTreeNode getRootNode()
	{
		return rootNode;
	}

	public boolean isLeaf( Object o )
	{
		return ( ( JsonTreeNode )o ).isLeaf();
	}

	public void removeTreeModelListener( TreeModelListener l )
	{
		modelListeners.remove( l );
	}

	public void valueForPathChanged( TreePath path, Object newValue )
	{
	}

	@Override
	public int getHierarchicalColumn()
	{
		return 0;
	}

	public String getJsonAsString()
	{
		// Serializes the current JSON with an indent factor of 3.
		return json.toString( 3 );
	}

	public void setJson( JSON json )
	{
		this.json = json;
		// The old node tree is dropped and a new root is built, so paths to earlier nodes no
		// longer match this model.
		this.rootNode = new SimpleJsonTreeNode( "", json, null );
		fireTreeStructureChanged( rootNode );
	}

	public JsonTreeNode getXmlTreeNode( XmlObject xmlObject )
	{
		return nodesByXmlObject.get( xmlObject );
	}

	public JsonTreeNode[] selectTreeNodes( String selector )
	{
		List<JsonTreeNode> nodes = new ArrayList<JsonTreeNode>();

		return nodes.toArray( new JsonTreeNode[nodes.size()] );
	}

	public void release()
	{
		// After release, listeners are gone, so later changes reach no view.
		nodesByXmlObject.clear();
		modelListeners.clear();
	}
}
