package com.eviware.soapui.ui.conditionalMatching.tree;

/**
 * The invisible root of the tree; its data model is the root of the match rules.
 */
public class RootNode extends Node
{
	public RootNode()
	{
		super( new Object[] { "Root", null, null, null, null } );
	}
}
