/*
 * Exposes a parsed XmlObject as a tree-table model. Nodes are inner-class instances that register
 * themselves in nodesByXmlObject when constructed and build their children lazily by walking an
 * XmlCursor. Edits are written straight into the XmlObject, through the DOM for attributes and a
 * cursor for elements. setXmlObject resets the map and the root and fires a structure change, and
 * getXmlTreeNode looks a node up by its XmlObject, falling back to a breadth-first search that
 * builds children as it goes. A third column with the schema type name exists only while
 * typeColumnVisible is set.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree-table model of an XML message: one node per element and attribute, column 0 the tree,
 * column 1 the value (editable for attributes and elements without child elements).
 */
public class XmlObjectTreeModel extends AbstractOutlineTreeModel
{
	/**
	 * The third name is reached only while getColumnCount reports 3.
	 */
	private static final String[] COLUMN_NAMES = { "Node", "Value", "Type" };
	private boolean typeColumnVisible;
	private SchemaTypeSystem typeSystem;
	private XmlObject xmlObject;
	private XmlTreeNode rootNode;
	/**
	 * Holds only nodes already constructed, so nodes below branches that have not been expanded
	 * are missing until getXmlTreeNode's search builds them.
	 */
	private final Map<XmlObject, XmlTreeNode> nodesByXmlObject = new HashMap<XmlObject, XmlTreeNode>();

	public XmlObjectTreeModel( SchemaTypeSystem typeSystem )
	{
		this.typeSystem = typeSystem;
	}

	public XmlObjectTreeModel( SchemaTypeSystem typeSystem, XmlObject xmlObject )
	{
		this( typeSystem );
		setXmlObject( xmlObject );
	}

	public SchemaTypeSystem getTypeSystem()
	{
		return typeSystem;
	}

	public void setTypeSystem( SchemaTypeSystem typeSystem )
	{
		// Fires no event and rebuilds nothing; node types come from xmlObject.schemaType().
		this.typeSystem = typeSystem;
	}

	public XmlObject getXmlObject()
	{
		return xmlObject;
	}

	public void setXmlObject( XmlObject xmlObject )
	{
		this.xmlObject = xmlObject;
		// Cleared before the new root is built, because the root's constructor adds itself to this
		// map.
		nodesByXmlObject.clear();
		rootNode = xmlObject == null ? null : new XmlTreeNode( xmlObject, null );
		if( rootNode != null )
			fireTreeStructureChanged( rootNode );
		else
			fireTreeStructureChanged( null );
	}

	public XmlTreeNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * The node of the given element or attribute (building the tree down to it as needed).
	 */
	public XmlTreeNode getXmlTreeNode( XmlObject object )
	{
		XmlTreeNode node = nodesByXmlObject.get( object );
		if( node == null && rootNode != null && object != null )
		{
			// Breadth-first search that compares DOM nodes, so a different XmlObject instance for
			// the same node still matches. Calling getChildCount forces each visited node to build
			// its children, which also fills the map for later lookups.
			List<XmlTreeNode> queue = new ArrayList<XmlTreeNode>();
			queue.add( rootNode );
			while( !queue.isEmpty() && node == null )
			{
				XmlTreeNode n = queue.remove( 0 );
				if( n.getDomNode() == object.getDomNode() )
					node = n;
				for( int c = 0; c < n.getChildCount(); c++ )
					queue.add( n.getChild( c ) );
			}
		}
		return node;
	}

	public XmlTreeNode[] selectTreeNodes( String xpath )
	{
		List<XmlTreeNode> result = new ArrayList<XmlTreeNode>();
		if( xmlObject != null )
		{
			// Objects selectPath returns that have no tree node, such as text, are dropped, so the
			// result can be shorter than the match count.
			for( XmlObject o : xmlObject.selectPath( xpath ) )
			{
				XmlTreeNode node = getXmlTreeNode( o );
				if( node != null )
					result.add( node );
			}
		}
		return result.toArray( new XmlTreeNode[result.size()] );
	}

	protected void fireTreeStructureChanged( XmlTreeNode node )
	{
		// The event names every column, and its path is null when the model was cleared.
		TreeModelEvent event = new XmlTreeTableModelEvent( this, node == null ? null : node.getTreePath(),
				TableModelEvent.ALL_COLUMNS );
		// Iterates over a copy, so a listener that removes itself during notification does not
		// disturb the loop.
		for( TreeModelListener l : new ArrayList<TreeModelListener>( listeners ) )
			l.treeStructureChanged( event );
	}

	public void release()
	{
		// Drops listeners and cached nodes, but rootNode and xmlObject keep their values.
		listeners.clear();
		nodesByXmlObject.clear();
	}

	public Object getRoot()
	{
		return rootNode;
	}

	public Object getChild( Object parent, int index )
	{
		return ( ( XmlTreeNode )parent ).getChild( index );
	}

	public int getChildCount( Object parent )
	{
		return ( ( XmlTreeNode )parent ).getChildCount();
	}

	public boolean isLeaf( Object node )
	{
		return ( ( XmlTreeNode )node ).isLeaf();
	}

	public int getIndexOfChild( Object parent, Object child )
	{
		// A null parent or child gives -1 rather than failing.
		return parent == null || child == null ? -1 : ( ( XmlTreeNode )parent ).getIndexOfChild( ( XmlTreeNode )child );
	}

	/**
	 * Left empty; cell edits arrive through setValueAt instead.
	 */
	public void valueForPathChanged( TreePath path, Object newValue )
	{
	}

	public void setTypeColumnVisible( boolean visible )
	{
		typeColumnVisible = visible;
		// Without a root no event fires, and the new column count takes effect at the next
		// structure change.
		if( rootNode != null )
			fireTreeStructureChanged( rootNode );
	}

	public int getColumnCount()
	{
		return typeColumnVisible ? 3 : 2;
	}

	public String getColumnName( int column )
	{
		return column < COLUMN_NAMES.length ? COLUMN_NAMES[column] : null;
	}

	public Class<?> getColumnClass( int column )
	{
		if( column == 2 )
			return String.class;
		// Column 1 reports the XmlTreeNode interface class, which is the class XmlObjectTree
		// registers its value renderer and editor under.
		return column == 0 ? hierarchicalColumnClass : com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode.class;
	}

	public Object getValueAt( Object node, int column )
	{
		if( column == 2 )
		{
			SchemaType type = ( ( XmlTreeNode )node ).getSchemaType();
			// Anonymous schema types have no name and show as an empty string.
			return type == null || type.getName() == null ? "" : type.getName().getLocalPart();
		}
		// Columns 0 and 1 return the node itself, and the renderer or editor takes its text.
		return node;
	}

	public void setValueAt( Object value, Object node, int column )
	{
		XmlTreeNode treeNode = ( XmlTreeNode )node;
		// A change event fires only when the node reports that its value really changed.
		if( treeNode.setValue( column, value ) )
			fireTreeNodeChanged( treeNode, column );
	}

	@Override
	protected boolean isNodeEditable( Object node, int column )
	{
		return ( ( XmlTreeNode )node ).isEditable( column );
	}

	/**
	 * A node of an element or attribute; children are attributes first, then child elements.
	 */
	public class XmlTreeNode implements com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode
	{
		private final XmlObject xmlObject;
		private final XmlTreeNode parent;
		/**
		 * Null until children() first runs; not rebuilt later, so nodes added to the XML
		 * afterwards do not appear.
		 */
		private List<XmlTreeNode> children;

		protected XmlTreeNode( XmlObject xmlObject, XmlTreeNode parent )
		{
			this.xmlObject = xmlObject;
			this.parent = parent;
			// Registering here means every node is in the map from the moment it is created.
			nodesByXmlObject.put( xmlObject, this );
		}

		private List<XmlTreeNode> children()
		{
			if( children == null )
			{
				children = new ArrayList<XmlTreeNode>();
				// Only elements and documents get children; a document's only child is its
				// document element.
				if( getDomNode() instanceof Element || getDomNode() instanceof org.w3c.dom.Document )
				{
					XmlCursor cursor = xmlObject.newCursor();
					for( boolean more = cursor.toFirstAttribute(); more; more = cursor.toNextAttribute() )
						children.add( new XmlTreeNode( cursor.getObject(), this ) );
					// A fresh cursor is needed because the attribute loop leaves the first cursor
					// on the last attribute.
					cursor.dispose();
					cursor = xmlObject.newCursor();
					// toFirstChild and toNextSibling visit child elements only, so text content
					// never becomes a node.
					for( boolean more = cursor.toFirstChild(); more; more = cursor.toNextSibling() )
						children.add( new XmlTreeNode( cursor.getObject(), this ) );
					cursor.dispose();
				}
			}
			return children;
		}

		public XmlObject getXmlObject()
		{
			return xmlObject;
		}

		public Node getDomNode()
		{
			return xmlObject.getDomNode();
		}

		public SchemaType getSchemaType()
		{
			return xmlObject.schemaType();
		}

		/**
		 * Schema documentation is not kept in the model; no node has any.
		 */
		public String getDocumentation()
		{
			return null;
		}

		public XmlLineNumber getNodeLineNumber()
		{
			XmlCursor cursor = xmlObject.newCursor();
			try
			{
				// The bookmark exists only when the XML was parsed with setLoadLineNumbers, and
				// null otherwise.
				return ( XmlLineNumber )cursor.getBookmark( XmlLineNumber.class );
			}
			finally
			{
				cursor.dispose();
			}
		}

		/**
		 * Where the text value of an element starts, or null when it has none or line numbers were not loaded.
		 */
		public XmlLineNumber getValueLineNumber()
		{
			XmlCursor cursor = xmlObject.newCursor();
			try
			{
				return cursor.toFirstContentToken().isText() ? ( XmlLineNumber )cursor.getBookmark( XmlLineNumber.class )
						: null;
			}
			finally
			{
				cursor.dispose();
			}
		}

		public boolean isAttribute()
		{
			return getDomNode() != null && getDomNode().getNodeType() == Node.ATTRIBUTE_NODE;
		}

		public String getNodeName()
		{
			Node node = getDomNode();
			// The document root takes its document element's name, so the top row reads like that
			// element; attributes get "@", as in "@id".
			if( node instanceof org.w3c.dom.Document )
				node = ( ( org.w3c.dom.Document )node ).getDocumentElement();
			return node == null ? "" : ( isAttribute() ? "@" : "" ) + node.getNodeName();
		}

		public String getNodeText()
		{
			if( isAttribute() )
				return getDomNode().getNodeValue();
			// Any child element makes the text empty, so only elements with no child elements show
			// their text content.
			for( XmlTreeNode child : children() )
			{
				if( !child.isAttribute() )
					return "";
			}
			XmlCursor cursor = xmlObject.newCursor();
			try
			{
				return cursor.getTextValue();
			}
			finally
			{
				cursor.dispose();
			}
		}

		public TreePath getTreePath()
		{
			List<Object> path = new ArrayList<Object>();
			for( XmlTreeNode n = this; n != null; n = n.parent )
				path.add( 0, n );
			return new TreePath( path.toArray() );
		}

		public XmlTreeNode getParent()
		{
			return parent;
		}

		public int getChildCount()
		{
			return children().size();
		}

		public XmlTreeNode getChild( int index )
		{
			return children().get( index );
		}

		public int getIndexOfChild( OutlineTreeNode child )
		{
			return children().indexOf( child );
		}

		public boolean isLeaf()
		{
			return children().isEmpty();
		}

		public boolean isEditable( int column )
		{
			// The root and column 0 are never editable. Attributes always pass the loop because
			// they have no children, and elements pass only when they have no child elements.
			if( column != 1 || parent == null )
				return false;
			for( XmlTreeNode child : children() )
			{
				if( !child.isAttribute() )
					return false;
			}
			return true;
		}

		public boolean setValue( int column, Object value )
		{
			if( !isEditable( column ) )
				return false;
			String text = value == null ? "" : value.toString();
			// Unchanged text returns false so setValueAt fires no event.
			if( text.equals( getNodeText() ) )
				return false;
			if( isAttribute() )
				getDomNode().setNodeValue( text );
			else
			{
				XmlCursor cursor = xmlObject.newCursor();
				// setTextValue replaces the element's whole content with the given text.
				cursor.setTextValue( text );
				cursor.dispose();
			}
			return true;
		}

		/**
		 * An XPath from the document element, with positions where siblings share the name.
		 */
		public String getPathExpression()
		{
			if( parent == null )
				return "";
			Node node = getDomNode();
			String name = node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
			String step = isAttribute() ? "@" + name : "*:" + name;
			if( !isAttribute() )
			{
				// The position is one-based and counts only element siblings with the same local
				// name, whatever their namespace; it is added only when there is more than one
				// such sibling.
				int pos = 0;
				int count = 0;
				for( XmlTreeNode sibling : parent.children() )
				{
					Node s = sibling.getDomNode();
					if( !sibling.isAttribute() && name.equals( s.getLocalName() == null ? s.getNodeName() : s.getLocalName() ) )
					{
						count++ ;
						if( sibling == this )
							pos = count;
					}
				}
				if( count > 1 )
					step += "[" + pos + "]";
			}
			return parent.getPathExpression() + "/" + step;
		}

		@Override
		public String toString()
		{
			return getNodeName();
		}
	}
}
