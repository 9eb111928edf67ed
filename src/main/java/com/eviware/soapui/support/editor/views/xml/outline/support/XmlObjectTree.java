/*
 * Shows an XML message as a tree table backed by XmlObjectTreeModel. setContent parses the text
 * with line numbers into the model. Text that is blank or cannot be parsed is kept in rawXml, and
 * getXml returns it as given instead of serialising the model. Line numbers link nodes to source
 * positions both ways: getEditorLocation turns the selected node into a location, and
 * setCurrentOffset selects a node from a line and column. Value cells are drawn as node text and
 * edited with XmlTreeNodeCellEditor.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;

/**
 * Outline of an XML message as a tree table of its elements and attributes with their values.
 */
public class XmlObjectTree extends AbstractOutlineTreeTable<XmlObjectTreeModel.XmlTreeNode, XmlObjectTreeModel>
{
	/**
	 * Set when the last content was blank or unparsable and null after a successful parse; getXml
	 * prefers it over the model.
	 */
	private String rawXml;

	public XmlObjectTree( boolean editable )
	{
		this( editable, null );
	}

	public XmlObjectTree( boolean editable, ModelItem modelItem )
	{
		// Starts with the XmlBeans built-in type system until setTypeSystem replaces it.
		this( new XmlObjectTreeModel( XmlBeans.getBuiltinTypeSystem() ), editable );
		// The key is the XmlTreeNode interface class that the model reports for column 1, so this
		// editor applies to the value column.
		setDefaultEditor( XmlTreeNode.class, modelItem == null ? new XmlTreeNodeCellEditor() : new XmlTreeNodeCellEditor(
				modelItem ) );
	}

	protected XmlObjectTree( XmlObjectTreeModel model, boolean editable )
	{
		super( model, editable );
		// Without this renderer the value cell would show the node's toString, which is its name,
		// instead of its text.
		setDefaultRenderer( XmlTreeNode.class, new DefaultTableCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column )
			{
				return super.getTableCellRendererComponent( table, value instanceof XmlTreeNode ? ( ( XmlTreeNode )value )
						.getNodeText() : value, isSelected, hasFocus, row, column );
			}
		} );
	}

	@Override
	public XmlObjectTreeModel getOutlineTreeModel()
	{
		return ( XmlObjectTreeModel )getTreeTableModel();
	}

	/**
	 * Shows the given XML; an unparsable text leaves the tree empty and returns false.
	 */
	@Override
	public boolean setContent( String xml, XmlDocument content )
	{
		// Blank text clears the tree but is kept in rawXml, so getXml gives back the same null or
		// whitespace.
		if( xml == null || xml.trim().length() == 0 )
		{
			rawXml = xml;
			getOutlineTreeModel().setXmlObject( null );
			return false;
		}
		try
		{
			// Line numbers must be loaded here; otherwise getNodeLineNumber finds no bookmark and
			// location mapping returns nothing.
			getOutlineTreeModel().setXmlObject( XmlObject.Factory.parse( xml, new XmlOptions().setLoadLineNumbers() ) );
			rawXml = null;
			return true;
		}
		catch( Exception e )
		{
			rawXml = xml;
			getOutlineTreeModel().setXmlObject( null );
			return false;
		}
	}

	public void setXml( String xml )
	{
		setContent( xml, null );
	}

	public void setTypeSystem( SchemaTypeSystem typeSystem )
	{
		getOutlineTreeModel().setTypeSystem( typeSystem );
	}

	@Override
	public String getXml()
	{
		XmlObject xmlObject = getOutlineTreeModel().getXmlObject();
		// When there is no raw text and no model either, the result is null; otherwise the model
		// is written out pretty-printed, so the spacing can differ from the input.
		return rawXml != null || xmlObject == null ? rawXml : xmlObject.xmlText( new XmlOptions().setSavePrettyPrint() );
	}

	@Override
	public XmlLocation getEditorLocation()
	{
		XmlObjectTreeModel.XmlTreeNode node = getSelectedTreeNode();
		if( node == null )
			return null;
		XmlLineNumber lineNumber = node.getNodeLineNumber();
		return lineNumber == null ? new XmlLocation( 0, 0, node.getXmlObject(), node.getSchemaType(), node
				.getDocumentation() ) : createLocation( node, lineNumber );
	}

	/**
	 * The node's location at the given line number (XmlLineNumber lines start at 1, XmlLocation lines at 0).
	 */
	private static XmlLocation createLocation( XmlTreeNode node, XmlLineNumber ln )
	{
		return new XmlLocation( ln.getLine() - 1, ln.getColumn(), node.getXmlObject(), node.getSchemaType(),
				node.getDocumentation() );
	}

	/**
	 * Selects the last node starting on the given line at or before the given column.
	 */
	@Override
	public void setCurrentOffset( int line, int column )
	{
		XmlObjectTreeModel.XmlTreeNode best = null;
		// Only rows that getRowCount currently counts are searched, so nodes inside collapsed
		// branches cannot be chosen.
		for( int row = 0; row < getRowCount(); row++ )
		{
			XmlObjectTreeModel.XmlTreeNode node = ( XmlObjectTreeModel.XmlTreeNode )getPathForRow( row )
					.getLastPathComponent();
			XmlLineNumber ln = node.getNodeLineNumber();
			// The first node on the line is always taken, and later ones replace it only if they
			// start at or before the column. For example, with nodes at columns 5 and 12 and
			// column 8, the node at column 5 wins; with column 2 it still wins, because it was
			// first.
			if( ln != null && ln.getLine() - 1 == line && ( best == null || ln.getColumn() <= column ) )
				best = node;
		}
		if( best != null )
		{
			TreePath path = best.getTreePath();
			setSelectionPath( path );
			scrollPathToVisible( path );
		}
	}

	/**
	 * Selects (and optionally expands) the first node the XPath matches.
	 */
	public boolean selectXPath( String xpath, boolean expand )
	{
		// Nodes come in the order selectPath returned their objects, and matches that have no tree
		// node are already dropped.
		XmlObjectTreeModel.XmlTreeNode[] nodes = getOutlineTreeModel().selectTreeNodes( xpath );
		if( nodes.length == 0 )
			return false;
		TreePath path = nodes[0].getTreePath();
		setSelectionPath( path );
		scrollPathToVisible( path );
		if( expand )
			expandPath( path );
		return true;
	}

	/**
	 * Where the node starts in the message.
	 */
	public XmlLocation getLocationForTreeNode( XmlTreeNode node )
	{
		XmlLineNumber ln = node.getNodeLineNumber();
		return ln == null ? null : createLocation( node, ln );
	}

	/**
	 * Where the node's value starts (after the start tag of an element), or null when unknown.
	 */
	public XmlLocation getLocationForTreeNodeValue( XmlTreeNode node )
	{
		// Only elements have a value location; attributes, documents and nodes without a DOM node
		// return null.
		if( node.getDomNode() == null || node.getDomNode().getNodeType() != org.w3c.dom.Node.ELEMENT_NODE )
			return null;
		org.apache.xmlbeans.XmlCursor cursor = node.getXmlObject().newCursor();
		try
		{
			// Moving to the first content token puts the cursor just after the start tag. When
			// that token is a child element or the end tag, there is no text value to point at.
			if( !cursor.toFirstContentToken().isText() )
				return null;
			XmlLineNumber ln = ( XmlLineNumber )cursor.getBookmark( XmlLineNumber.class );
			return ln == null ? null : createLocation( node, ln );
		}
		finally
		{
			// Disposed in finally, so the cursor is released even on the early return or a
			// failure.
			cursor.dispose();
		}
	}

	/**
	 * Shows or hides a third column with the schema type of each node.
	 */
	public void setTypeColumnVisible( boolean visible )
	{
		getOutlineTreeModel().setTypeColumnVisible( visible );
	}

	@Override
	public void addCustomButtons( JXToolBar toolbar )
	{
	}

	@Override
	public void release()
	{
		// Clearing the model also empties its node map and fires a structure change with a null
		// path.
		getOutlineTreeModel().setXmlObject( null );
	}
}
