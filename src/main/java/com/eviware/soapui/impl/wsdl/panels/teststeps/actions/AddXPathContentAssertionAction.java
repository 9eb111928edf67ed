/*
 * Builds an assertion that matches the content of a node selected in the outline editor, using the
 * node's JsonPath for JSON nodes and a generated XPath for XML nodes.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import org.w3c.dom.Node;

public class AddXPathContentAssertionAction extends AbstractAddXPathAssertionAction
{
	public AddXPathContentAssertionAction( Assertable assertable, XmlOutlineEditorView outlineEditor )
	{
		// The label tells this action apart from the existence action.
		super( "for Content", assertable, outlineEditor );
	}

	/**
	 * No modifier is passed, so the expression selects the node's content itself rather than
	 * wrapping it in a function.
	 */
	@Override
	protected String createXPath( OutlineTreeNode treeNode )
	{
		// JSON nodes supply their own JsonPath; any other node is cast to XmlTreeNode, so another
		// node type would throw ClassCastException.
		if( treeNode instanceof JsonTreeNode )
			return ( ( JsonTreeNode )treeNode ).getJsonPath();
		Node domNode = ( ( XmlTreeNode )treeNode ).getDomNode();
		return XmlUtils.createXPath( domNode, false, true, null );
	}

	@Override
	protected String getJsonPathAssertionId()
	{
		return "JsonPath Match";
	}

	@Override
	protected String createName( OutlineTreeNode node )
	{
		// For a node named price this gives "Match content of [price]".
		return "Match content of [" + node.getNodeName() + "]";
	}

}
