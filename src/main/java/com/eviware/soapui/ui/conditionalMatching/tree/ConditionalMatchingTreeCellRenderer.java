/*
 * Draws a Node by the value of its name column and passes other values through unchanged. It then
 * removes the default icon and applies the shared column padding.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a rule by its name, without icons.
 */
public class ConditionalMatchingTreeCellRenderer extends DefaultTreeCellRenderer
{
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus )
	{
		Object text = value instanceof Node ? ( ( Node )value ).getValueAt( ColumnLayout.NAME_COLUMN_INDEX ) : value;
		super.getTreeCellRendererComponent( tree, text, sel, expanded, leaf, row, hasFocus );
		// Cleared after the super call, which sets the default leaf or folder icon.
		setIcon( null );
		setBorder( ColumnLayout.COLUMN_PADDING );
		return this;
	}
}
