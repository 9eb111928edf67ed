package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;

/**
 * A row of the tree: one match rule.
 */
public class ChildNode extends Node
{
	public ChildNode( ConditionalMatchingNodeModel model )
	{
		super( model );
	}
}
