/*
 * Base class for coverage tree nodes that have a fixed label, an optional icon path and an ordered
 * list of children. Subclasses supply the message and coverage lookups, and child access and
 * release walk the shared list.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public abstract class AbstractCoverageTreeNode implements CoverageTreeNode
{
	private String text;
	private String iconPath;
	/**
	 * Children keep the order in which addChild appended them, and getChildAt returns them in that
	 * order.
	 */
	private ArrayList<AbstractCoverageTreeNode> children = new ArrayList<AbstractCoverageTreeNode>();

	public AbstractCoverageTreeNode( String text, String iconPath )
	{
		this.text = text;
		this.iconPath = iconPath;
	}

	public String getText()
	{
		return text;
	}

	public ImageIcon getIcon()
	{
		// A new icon is created from the path on every call; a null path means the node shows no
		// icon.
		return iconPath == null ? null : UISupport.createImageIcon( iconPath );
	}

	public abstract String getMessage();

	public abstract Coverage getCoverage();

	public abstract Coverage getAssertionCoverage( TestAssertion assertion );

	public int getChildCount()
	{
		return children != null ? children.size() : 0;
	}

	public Object getChildAt( int index )
	{
		return children.get( index );
	}

	public void addChild( AbstractCoverageTreeNode child )
	{
		children.add( child );
	}

	public ModelItem getModelItem()
	{
		return null;
	}

	public void release()
	{
		for( int c = 0; c < getChildCount(); c++ )
		{
			Object obj = getChildAt( c );
			if( obj instanceof CoverageTreeNode )
			{
				( ( CoverageTreeNode )obj ).release();
			}
		}
	}
}
