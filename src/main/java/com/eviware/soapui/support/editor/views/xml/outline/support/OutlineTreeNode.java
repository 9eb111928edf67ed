package com.eviware.soapui.support.editor.views.xml.outline.support;

import javax.swing.tree.TreePath;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;

/**
 * A node of an outline tree table (XML or JSON message).
 */
public interface OutlineTreeNode
{
	String getNodeName();

	String getNodeText();

	TreePath getTreePath();

	OutlineTreeNode getParent();

	int getChildCount();

	OutlineTreeNode getChild( int index );

	int getIndexOfChild( OutlineTreeNode child );

	boolean isLeaf();

	boolean isEditable( int column );

	/**
	 * Sets the value shown in the given column; returns true when it changed.
	 */
	boolean setValue( int column, Object value );

	/**
	 * An expression (XPath or JSONPath) selecting this node.
	 */
	String getPathExpression();

	/**
	 * The language of getPathExpression().
	 */
	PathLanguage getDefaultPathLanguage();
}
