package com.eviware.soapui.support.editor.views.xml.outline.support;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;

/**
 * A node of the outline of an XML message.
 */
public interface XmlTreeNode extends OutlineTreeNode
{
	XmlTreeNode getParent();

	XmlTreeNode getChild( int index );

	Node getDomNode();

	XmlObject getXmlObject();

	SchemaType getSchemaType();

	String getDocumentation();

	/**
	 * Where the node starts in the message, or null when line numbers were not loaded.
	 */
	XmlLineNumber getNodeLineNumber();

	default PathLanguage getDefaultPathLanguage()
	{
		return PathLanguage.XPATH;
	}
}
