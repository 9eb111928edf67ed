/*
 * Builds an assertion that checks whether a node selected in the outline editor exists, using the
 * node's JsonPath for JSON and an XPath wrapped in exists() for XML.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

import org.w3c.dom.Node;

public class AddXPathExistenceAssertionAction extends AbstractAddXPathAssertionAction
{
	public AddXPathExistenceAssertionAction( Assertable assertable, XmlOutlineEditorView outlineEditor )
	{
		super( "for Existence", assertable, outlineEditor );
	}

	/**
	 * The modifier wraps the node path. A path P becomes "exists( P)", so the expression yields a
	 * boolean instead of the nodes.
	 */
	@Override
	protected String createXPath( OutlineTreeNode treeNode )
	{
		// JSON nodes return their JsonPath with no exists() wrapper; other nodes must be
		// XmlTreeNode or the cast throws.
		if( treeNode instanceof JsonTreeNode )
			return ( ( JsonTreeNode )treeNode ).getJsonPath();
		Node domNode = ( ( XmlTreeNode )treeNode ).getDomNode();
		// The two boolean flags are set opposite to the content action's, and a modifier is added
		// around the path.
		return XmlUtils.createXPath( domNode, true, false, new DefaultXPathModifier( "exists( ", ")" ) );
	}

	@Override
	protected String getJsonPathAssertionId()
	{
		return "JsonPath Existence Match";
	}

	@Override
	protected String createName( OutlineTreeNode node )
	{
		// For a node named price this gives "Check for existance of [price]".
		return "Check for existance of [" + node.getNodeName() + "]";
	}

}
