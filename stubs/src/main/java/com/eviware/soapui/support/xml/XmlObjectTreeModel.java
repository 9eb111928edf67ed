// Stand-in for the host framework's XML tree model: written from this project's callers.
package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/** A tree over an XML document: each element node has its attributes, then its child elements, as children. */
public class XmlObjectTreeModel
{
    /**
     * This stub is a plain class that implements no Swing tree or tree-table model interface,
     * unlike soapUI's XmlObjectTreeModel, which implements TreeTableModel so that XML views can
     * display it directly.
     */
    private final SchemaTypeSystem typeSystem;
    private final XmlObject xmlObject;
    private final XmlTreeNode rootNode;

    public XmlObjectTreeModel( XmlObject xmlObject )
    {
        this( null, xmlObject );
    }

    public XmlObjectTreeModel( SchemaTypeSystem typeSystem, XmlObject xmlObject )
    {
        this.typeSystem = typeSystem;
        this.xmlObject = xmlObject;
        Node node = xmlObject.getDomNode();
        if( node.getNodeType() == Node.DOCUMENT_NODE )
            node = ( ( Document )node ).getDocumentElement();
        rootNode = node == null ? null : new XmlTreeNode( node, null );
    }

    public SchemaTypeSystem getTypeSystem()
    {
        return typeSystem;
    }

    public XmlObject getXmlObject()
    {
        return xmlObject;
    }

    public XmlTreeNode getRootNode()
    {
        return rootNode;
    }

    /** The tree nodes of the DOM nodes the XPath selects. */
    public XmlTreeNode[] selectTreeNodes( String xpath )
    {
        List<XmlTreeNode> result = new ArrayList<XmlTreeNode>();
        for( XmlObject selected : xmlObject.selectPath( xpath ) )
        {
            XmlTreeNode node = find( rootNode, selected.getDomNode() );
            if( node != null )
                result.add( node );
        }
        return result.toArray( new XmlTreeNode[result.size()] );
    }

    private static XmlTreeNode find( XmlTreeNode node, Node domNode )
    {
        if( node == null || node.getDomNode() == domNode )
            return node;
        for( int c = 0; c < node.getChildCount(); c++ )
        {
            XmlTreeNode found = find( node.getChild( c ), domNode );
            if( found != null )
                return found;
        }
        return null;
    }

    public static class XmlTreeNode
    {
        private final Node domNode;
        private final XmlTreeNode parent;
        private List<XmlTreeNode> children;

        XmlTreeNode( Node domNode, XmlTreeNode parent )
        {
            this.domNode = domNode;
            this.parent = parent;
        }

        public Node getDomNode()
        {
            return domNode;
        }

        public XmlTreeNode getParent()
        {
            return parent;
        }

        private List<XmlTreeNode> children()
        {
            if( children == null )
            {
                children = new ArrayList<XmlTreeNode>();
                NamedNodeMap attributes = domNode.getAttributes();
                if( attributes != null )
                    for( int i = 0; i < attributes.getLength(); i++ )
                        if( !attributes.item( i ).getNodeName().startsWith( "xmlns" ) )
                            children.add( new AttributeXmlTreeNode( attributes.item( i ), this ) );
                for( Node child = domNode.getFirstChild(); child != null; child = child.getNextSibling() )
                    if( child.getNodeType() == Node.ELEMENT_NODE )
                        children.add( new XmlTreeNode( child, this ) );
            }
            return children;
        }

        public int getChildCount()
        {
            return children().size();
        }

        public XmlTreeNode getChild( int index )
        {
            return children().get( index );
        }

        public boolean isLeaf()
        {
            return getChildCount() == 0;
        }

        /** The qualified name, prefix included. */
        public String getNodeName()
        {
            return domNode.getNodeName();
        }

        /** The text of an element or the value of an attribute. */
        public String getNodeText()
        {
            return XmlUtils.getNodeValue( domNode );
        }
    }

    public static class AttributeXmlTreeNode extends XmlTreeNode
    {
        AttributeXmlTreeNode( Node attribute, XmlTreeNode parent )
        {
            super( attribute, parent );
        }
    }
}
