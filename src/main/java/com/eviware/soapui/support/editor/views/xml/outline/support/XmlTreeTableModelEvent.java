package com.eviware.soapui.support.editor.views.xml.outline.support;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * A tree model event telling which column of the node changed (-1 for none).
 */
public class XmlTreeTableModelEvent extends TreeModelEvent
{
	private final int column;

	public XmlTreeTableModelEvent( Object source, TreePath path, int column )
	{
		super( source, path );
		this.column = column;
	}

	public int getColumn()
	{
		return column;
	}
}
