package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the data for one modelItem that uses XPath in any of its
 * XPathForRefactoring targets (like testSteps with response-paths that need to
 * be updated after wsdlRefactoring).
 *
 * This class have structure that is capable of emulating the ModelItem-path in
 * the testProject (ie. operation -> testSuite -> testCase -> testStep) Generic
 * methods are used for easy management of this path.
 */
public class XPathModelItemData
{

	/**
	 * The node for one model item; children mirror the path operation -> testSuite -> testCase ->
	 * testStep.
	 */
	private ModelItem modelItem;
	private ArrayList<XPathRefactoringData> xpathData = new ArrayList<XPathRefactoringData>();
	private ArrayList<XPathModelItemData> children = new ArrayList<XPathModelItemData>();

	public XPathModelItemData( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	@Override
	public final String toString()
	{
		// Counts appear only when non-zero, e.g. "XPathModelItemData step children:2 xpaths:3".
		String res = "XPathModelItemData " + this.modelItem.getName();
		if( !this.children.isEmpty() )
			res += " children:" + this.children.size();
		if( !this.xpathData.isEmpty() )
			res += " xpaths:" + this.xpathData.size();

		return res;
	}

	/**
	 * @param xpath
	 *           Adds an xpath to update in this modelItem
	 */
	public void addXPath( XPathForRefactoring xpath, String newPath )
	{
		xpathData.add( new XPathRefactoringData( xpath, newPath ) );
	}

	/**
	 * Adds a child - a modelItem that is dependent on this modelItem;
	 * (modelItem-path for an xpath)
	 *
	 * @param child
	 *           the dependent child
	 */
	public void addChild( XPathModelItemData child )
	{
		// Assertions run only with -ea; otherwise null or this is accepted.
		assert child != null : "Cannot add null";
		assert child != this : "Cannot add this";

		children.add( child );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public List<XPathRefactoringData> getXpathData()
	{
		return xpathData;
	}

	public List<XPathModelItemData> getChildren()
	{
		return children;
	}

	/**
	 * Checks this node's own lists only; a node holding just an empty child is not empty.
	 */
	public boolean isEmpty()
	{
		if( children.isEmpty() && xpathData.isEmpty() )
			return true;
		return false;
	}

	/**
	 * Check if xpath-data and all children has got new path set
	 *
	 * @return boolean
	 */
	public boolean allNewPathsAreSet()
	{
		for( XPathRefactoringData path : getXpathData() )
		{
			if( !path.newPathIsSet() )
				return false;
		}

		for( XPathModelItemData child : getChildren() )
		{
			if( !child.allNewPathsAreSet() )
				return false;
		}

		return true;
	}

	/**
	 * True only if every xpath here and below was created with a new path equal to its old one;
	 * true for an empty node.
	 */
	public boolean isSameAsBefore()
	{
		for( XPathRefactoringData path : getXpathData() )
		{
			if( !path.isSameAsBefore() )
				return false;
		}

		for( XPathModelItemData child : getChildren() )
		{
			if( !child.isSameAsBefore() )
				return false;
		}

		return true;
	}

	/**
	 * Get all xpaths in this ModelItem; used in updating the TestStepPaths
	 *
	 * @return XPathForRefactoring[]
	 */
	public XPathForRefactoring[] getUpdatedXPaths()
	{
		XPathForRefactoring[] paths = new XPathForRefactoring[this.xpathData.size()];
		for( int c = 0; c < xpathData.size(); c++ )
		{
			paths[c] = this.xpathData.get( c ).getUpdatedXPath();
		}
		return paths;
	}
}
