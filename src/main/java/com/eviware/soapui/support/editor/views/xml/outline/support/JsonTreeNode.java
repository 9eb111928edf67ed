package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;

/**
 * A node of the outline of a JSON message.
 */
public interface JsonTreeNode extends OutlineTreeNode
{
	JsonTreeNode getParent();

	JsonTreeNode getChild( int index );

	/**
	 * Column 0 the name, column 1 the value text.
	 */
	Object getValue( int column );

	default String getJsonPath()
	{
		return getPathExpression();
	}

	default PathLanguage getDefaultPathLanguage()
	{
		return PathLanguage.JSONPATH;
	}
}
