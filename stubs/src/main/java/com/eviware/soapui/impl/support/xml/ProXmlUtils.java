// Stand-in for the host framework's XML helper functions: written from this project's callers.
package com.eviware.soapui.impl.support.xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;

public class ProXmlUtils
{
    /**
     * A tree node is a leaf when its DOM node has no element children.
     */
    public static boolean isLeaf( XmlTreeNode node )
    {
        return node.getDomNode() == null || isLeaf( node.getDomNode() );
    }

    private static boolean isLeaf( Node node )
    {
        NodeList children = node.getChildNodes();
        for( int c = 0; c < children.getLength(); c++ )
            if( children.item( c ).getNodeType() == Node.ELEMENT_NODE )
                return false;
        return true;
    }
}
