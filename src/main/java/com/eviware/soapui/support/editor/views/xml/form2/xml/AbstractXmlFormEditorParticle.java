/*
 * Base of the XML form editor particles: each pairs a schema item with a DOM node that may not
 * exist yet and a parent particle, forming a tree that mirrors the document. Nodes are created
 * lazily. getDomNode(true) asks the parent's createChildNode for one, and parents such as
 * ChoiceXmlEditorParticle call getDomNode(true) themselves, so creation climbs to the nearest
 * ancestor that has a node. beforeSave walks the tree children first and tidies the XML: it strips
 * and re-adds xsi:nil, drops empty optional nodes and, for SOAP-encoded operations, rewrites
 * xsi:type. release also recurses through the children that subclasses supply via getChildren.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractXmlFormEditorParticle<T extends Node> extends AbstractFormEditorParticle implements
        XmlFormEditorParticle
{

    private SchemaItem schemaItem;
    /**
     * Null until the node exists; set by getDomNode(true) and cleared by removeDomNode.
     */
    private T domNode;

    private static final Logger logger = Logger.getLogger( AbstractXmlFormEditorParticle.class );

    public AbstractXmlFormEditorParticle( SchemaItem schemaItem, T domNode, XmlFormEditorParticle parent,
            FormEditorParticle.Type type )
    {
        // The display name is the schema item's local name and the type label is its schema type's
        // string form, so schemaItem and its type must be non-null here.
        super( schemaItem.getName().getLocalPart(), schemaItem.getSchemaType().toString(), parent, type );
        this.schemaItem = schemaItem;
        this.domNode = domNode;
    }

    public XmlFormEditorParticle getParent()
    {
        return ( XmlFormEditorParticle )super.getParent();
    }

    /**
     * Only passes release down the child tree; nothing is freed at this level.
     */
    public void release()
    {
        for( XmlFormEditorParticle child : getChildren() )
        {
            child.release();
        }
    }

    /**
     * Returns null for anonymous types, whose schema type has no name.
     */
    public String getTypeName()
    {
        SchemaType schemaType = schemaItem.getSchemaType();
        return schemaType == null || schemaType.getName() == null ? null : schemaType.getName().getLocalPart();
    }

    protected abstract XmlFormEditorParticle[] getChildren();

    /**
     * With create false this never touches the document. With create true a missing node is made
     * by the parent, and the result stays null when the parent cannot make one.
     */
    public T getDomNode( boolean create )
    {
        if( domNode == null && create )
            domNode = ( T )getParent().createChildNode( this );

        return domNode;
    }

    public boolean hasDomNode()
    {
        return this.domNode != null;
    }

    /**
     * The documentation lookup runs once: its result, or "<no documentation>" when empty, is
     * stored as the description, so later calls find it non-empty.
     */
    public String getDescription()
    {
        String description = super.getDescription();
        if( StringUtils.isNullOrEmpty( description ) && schemaItem != null )
        {
            description = SchemaUtils.getDocumentation( getSchemaItem().getSchemaType() );
            super.setDescription( StringUtils.isNullOrEmpty( description ) ? "<no documentation>" : description );
        }

        return super.getDescription();
    }

    public SchemaItem getSchemaItem()
    {
        return schemaItem;
    }

    /**
     * Based on minOccurs alone; nillability is handled separately in beforeSave.
     */
    public boolean isRequired()
    {
        return schemaItem != null && schemaItem.getMinOccurs() > 0;
    }

    /**
     * Default for particles that cannot hold children; returning null makes a child's
     * getDomNode(true) yield null.
     */
    public Node createChildNode( XmlFormEditorParticle particle )
    {
        return null;
    }

    public Node getRefNodeForInsert()
    {
        return getDomNode( false );
    }

    /**
     * Detaches the node if it is attached and forgets it, so a later getDomNode(true) creates a
     * fresh one.
     */
    public void removeDomNode()
    {
        if( domNode != null )
        {
            if( domNode.getParentNode() != null )
                domNode.getParentNode().removeChild( domNode );

            domNode = null;
        }
    }

    /**
     * Children are cleaned up first, so by the time this node is examined, empty optional
     * descendants are already removed or marked nil.
     */
    public void beforeSave()
    {
        // cleanup

        for( XmlFormEditorParticle child : getChildren() )
        {
            child.beforeSave();
        }

        Node node = getDomNode( false );
        if( node == null )
        {
            // A required nillable element that is absent is created and marked xsi:nil="true";
            // this is not done for SOAP-encoded messages.
            if( isNillable() && isRequired() && !isSoapEncoded() )
            {
                Node domNode = getDomNode( true );
                if( domNode != null )
                {
                    Element elm = ( Element )domNode;
                    elm.setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil", "true" );
                }
            }
        }
        else
        {
            // normalize merges adjacent text nodes, so the single-blank-text test below sees all
            // of the text at once.
            node.normalize();

            if( node.getNodeType() == Node.ELEMENT_NODE )
            {
                Element elm = ( Element )node;
                // Nil markers and the xsi namespace declaration are stripped every time and
                // re-added below only where still needed. For SOAP encoding xsi:type is stripped
                // too and rewritten at the end.
                elm.removeAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil" );
                elm.removeAttributeNS( "http://www.w3.org/2000/xmlns/", "xsi" );
                if( isSoapEncoded() )
                {
                    elm.removeAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "type" );
                }
            }

            Node imm = node.getFirstChild();

            // True when the node has real content (more than one child, a non-text child, or
            // non-blank text) or has no parent. Example: an attached <a>  </a> takes the else
            // branch, while <a><b/></a> takes this one.
            if( ( imm != null && ( imm.getNextSibling() != null || imm.getNodeType() != Node.TEXT_NODE
                    || imm.getNodeValue().trim().length() != 0 ) ) || node.getParentNode() == null )
            {
                // A nillable element whose children are all blank text or empty nil elements
                // counts as empty; in that case the loop leaves imm null.
                if( node.getNodeType() == Node.ELEMENT_NODE && isNillable() )
                {
                    // skip empty text nodes and empty nil elements
                    while( imm != null
                            && ( imm.getNodeType() == Node.TEXT_NODE ? !StringUtils.hasContent( imm.getNodeValue() )
                                    : ( imm.getNodeType() == Node.ELEMENT_NODE && imm.getFirstChild() == null && "true"
                                            .equals( ( ( Element )imm ).getAttributeNS(
                                                    "http://www.w3.org/2001/XMLSchema-instance", "nil" ) ) ) ) )
                    {
                        imm = imm.getNextSibling();
                    }

                    // all children are empty
                    if( imm == null )
                    {
                        // Maps each child particle's current node to the particle, so the particle
                        // can drop its own node through removeDomNode and forget it.
                        Map<Node, XmlFormEditorParticle> modeTable = new HashMap<Node, XmlFormEditorParticle>();

                        for( XmlFormEditorParticle child : getChildren() )
                        {
                            modeTable.put( child.getDomNode( false ), child );
                        }

                        // Scanning restarts from the first child after each removal, because
                        // removing a node changes the sibling chain being walked.
                        innerloop: while( true )
                        {
                            imm = node.getFirstChild();
                            while( imm != null )
                            {
                                if( modeTable.containsKey( imm ) )
                                {
                                    XmlFormEditorParticle child = modeTable.remove( imm );
                                    child.removeDomNode();

                                    continue innerloop;
                                }

                                imm = imm.getNextSibling();
                            }

                            // The element becomes nil only if it has no attributes left after the
                            // markers were stripped above.
                            if( ( ( Element )node ).getAttributes().getLength() == 0 )
                            {
                                Element elm = ( Element )node;
                                elm.setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil", "true" );
                            }
                            break;
                        }
                    }
                }
            }
            else if( node.getParentNode() != null )
            {
                // An empty, attached node: a nillable element loses its blank text child and
                // becomes nil if it has no attributes. Otherwise an optional node without
                // attributes is removed entirely.
                if( node.getNodeType() == Node.ELEMENT_NODE && isNillable() )
                {
                    Element elm = ( Element )node;
                    if( imm != null )
                        elm.removeChild( imm );
                    if( ( ( Element )node ).getAttributes().getLength() == 0 )
                    {
                        elm.setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil", "true" );
                    }
                }
                else if( !node.hasAttributes() && !isRequired() )
                {
                    removeDomNode();
                }
            }
            // For SOAP encoding the element gets an xsi:type naming its schema type, with a prefix
            // "type" declared for the type's namespace. Anonymous types get none.
            if( node != null && node.getNodeType() == Node.ELEMENT_NODE && isSoapEncoded() )
            {
                if( getSchemaItem() != null && getSchemaItem().getSchemaType() != null
                        && getSchemaItem().getSchemaType().getName() != null )
                {
                    ( ( Element )node ).setAttributeNS( "http://www.w3.org/2000/xmlns/", "xmlns:type", getSchemaItem()
                            .getSchemaType().getName().getNamespaceURI() );
                    ( ( Element )node ).setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "type", "type:"
                            + getSchemaItem().getSchemaType().getName().getLocalPart() );
                }
            }
        }
    }

    /**
     * Encoding is read from the binding operation's input for requests and from its output for
     * mock responses; any other model item counts as not encoded.
     */
    private boolean isSoapEncoded()
    {
        ModelItem modelItem = getEditorModel().getModelItem();
        if( modelItem instanceof WsdlRequest )
        {
            return WsdlUtils.isInputSoapEncoded( ( ( WsdlRequest )modelItem ).getOperation().getBindingOperation() );
        }
        else if( modelItem instanceof WsdlMockResponse )
        {
            return WsdlUtils.isOutputSoapEncoded( ( ( WsdlMockResponse )modelItem ).getOperation().getBindingOperation() );
        }
        else
        {
            return false;
        }

    }

    public boolean isNillable()
    {
        return schemaItem.isNillible();
    }

    /**
     * Walks up the ancestors and returns true at the first one whose schema type equals the given
     * item's type, but only while the item's minOccurs equals its maxOccurs; otherwise it returns
     * false.
     */
    protected boolean isRecursiveParent( SchemaItem.PropertySchemaItem schemaItem )
    {
        XmlFormEditorParticle parent = getParent();

        while( parent != null )
        {
            if( parent.getSchemaItem() != null
                    && schemaItem.getSchemaType().equals( parent.getSchemaItem().getSchemaType() )
                    && schemaItem.getMinOccurs() == schemaItem.getMaxOccurs() )
            {
                if( logger.isDebugEnabled() )
                    logger.debug( "Recursion detected in [" + schemaItem.getName() + "]" );

                break;
            }

            parent = parent.getParent();
        }

        return parent != null;
    }
}
