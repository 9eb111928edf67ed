package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.xml.XmlUtils;

import org.w3c.dom.Node;

public class AddXPathContentAssertionAction extends AbstractAddXPathAssertionAction
{
	public AddXPathContentAssertionAction( Assertable assertable, XmlOutlineEditorView outlineEditor )
	{
		super( "for Content", assertable, outlineEditor );
	}

	/**
	 * No modifier is passed, so the expression selects the node's content itself rather than
	 * wrapping it in a function.
	 */
	@Override
	protected String createXPath( Node domNode )
	{
		return XmlUtils.createXPath( domNode, false, true, null );
	}

	@Override
	protected String createName( XmlObjectTreeModel.XmlTreeNode node )
	{
		return "Match content of [" + node.getNodeName() + "]";
	}

}
