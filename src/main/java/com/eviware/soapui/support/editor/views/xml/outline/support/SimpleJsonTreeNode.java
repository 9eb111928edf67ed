/*
 * Wraps a json-lib value as a tree that is built lazily. Each node holds its member name, its
 * value and its parent, and creates child nodes for the members of a JSONObject or the items of a
 * JSONArray the first time they are asked for. An edit to a leaf replaces the node's value and
 * also writes it into the parent's JSONObject or JSONArray, so the wrapped JSON matches the tree.
 * Path expressions are built by walking up the parent chain.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * A node of a JSON value: objects and arrays have a child per member or item, other values are
 * leaves whose text can be edited (column 1).
 */
public class SimpleJsonTreeNode implements JsonTreeNode
{
	private final String name;
	private Object value;
	private final SimpleJsonTreeNode parent;
	/**
	 * Null until children() first runs, then kept; a leaf gets an empty list.
	 */
	private List<SimpleJsonTreeNode> children;

	public SimpleJsonTreeNode( String name, Object value, SimpleJsonTreeNode parent )
	{
		this.name = name;
		this.value = value;
		this.parent = parent;
	}

	private List<SimpleJsonTreeNode> children()
	{
		if( children == null )
		{
			children = new ArrayList<SimpleJsonTreeNode>();
			if( value instanceof JSONObject )
			{
				JSONObject object = ( JSONObject )value;
				// Members come in the order object.keys() gives them, and each key is also the
				// child's name.
				for( Iterator<?> i = object.keys(); i.hasNext(); )
				{
					String key = String.valueOf( i.next() );
					children.add( new SimpleJsonTreeNode( key, object.get( key ), this ) );
				}
			}
			else if( value instanceof JSONArray )
			{
				JSONArray array = ( JSONArray )value;
				// Items are named after the array, so an array named "items" has children
				// "items[0]", "items[1]" and so on.
				for( int c = 0; c < array.size(); c++ )
					children.add( new SimpleJsonTreeNode( name + "[" + c + "]", array.get( c ), this ) );
			}
		}
		return children;
	}

	public String getNodeName()
	{
		return name;
	}

	public String getNodeText()
	{
		// Objects and arrays show no text of their own; a Java null value shows as "null" through
		// String.valueOf.
		return value instanceof JSON ? "" : String.valueOf( value );
	}

	public TreePath getTreePath()
	{
		List<Object> path = new ArrayList<Object>();
		// Inserting at the front puts the root first and this node last, as TreePath expects.
		for( SimpleJsonTreeNode n = this; n != null; n = n.parent )
			path.add( 0, n );
		return new TreePath( path.toArray() );
	}

	public JsonTreeNode getParent()
	{
		return parent;
	}

	public int getChildCount()
	{
		return children().size();
	}

	public JsonTreeNode getChild( int index )
	{
		return children().get( index );
	}

	public int getIndexOfChild( OutlineTreeNode child )
	{
		return children().indexOf( child );
	}

	public Object getValue( int column )
	{
		return column == 0 ? name : getNodeText();
	}

	public boolean isLeaf()
	{
		return !( value instanceof JSON );
	}

	public boolean isEditable( int column )
	{
		// The root is never editable, because setValue needs a parent to write the new value into.
		return column == 1 && isLeaf() && parent != null;
	}

	public boolean setValue( int column, Object newValue )
	{
		if( !isEditable( column ) )
			return false;
		String text = newValue == null ? "" : newValue.toString();
		// Unchanged text returns false, so the caller fires no change event.
		if( text.equals( getNodeText() ) )
			return false;
		Object stored = typedValue( text );
		value = stored;
		if( parent.value instanceof JSONObject )
			( ( JSONObject )parent.value ).put( name, stored );
		else if( parent.value instanceof JSONArray )
			( ( JSONArray )parent.value ).set( parent.children().indexOf( this ), stored );
		return true;
	}

	private Object typedValue( String text )
	{
		// Only the exact texts "true" and "false" stay boolean; for example "yes" is stored as a
		// string.
		if( value instanceof Boolean && ( text.equals( "true" ) || text.equals( "false" ) ) )
			return Boolean.valueOf( text );
		// Any numeric value becomes a BigDecimal, so "12.50" stays 12.50, while "abc" falls
		// through and is stored as text.
		if( value instanceof Number )
		{
			try
			{
				return new BigDecimal( text );
			}
			catch( NumberFormatException e )
			{
				// not a number, keep it as text
			}
		}
		return text;
	}

	/**
	 * A JSONPath such as $.order.items[0].name.
	 */
	public String getPathExpression()
	{
		if( parent == null )
			return "$";
		// Array items use their index and object members their name; for example the first item of
		// a root array gives "$[0]".
		if( parent.value instanceof JSONArray )
			return parent.getPathExpression() + "[" + parent.children().indexOf( this ) + "]";
		return parent.getPathExpression() + "." + name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
