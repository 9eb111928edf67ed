/*
 * Models a repeating element: its items are sibling elements with the schema item's name, inside
 * the nearest ancestor particle that is neither a container nor a derived-types particle. It owns
 * no node; getDomNode and createChildNode defer to the parent. The constructor builds one item
 * particle for each existing matching element. addNew asks the parent to create another element
 * and wraps it in a new item. remove drops the item, detaches its node and notifies the editor
 * model.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ContainerParticle
 * 
 * Editor particle for repeating elements (containers/arrays)
 */
public class ContainerXmlEditorParticle extends AbstractXmlFormEditorParticle<Node> implements ContainerEditorParticle
{
    private List<XmlFormEditorParticle> particles = new ArrayList<XmlFormEditorParticle>();
    private XmlEditorParticleFactory factory;

    public ContainerXmlEditorParticle( SchemaItem schemaItem, Node domNode, XmlFormEditorParticle parent,
            XmlEditorParticleFactory factory )
    {
        super( schemaItem, domNode, parent, FormEditorParticle.Type.CONTAINER );
        this.factory = factory;

        // This runs inside the constructor, so subclass overrides of getContainerItems or
        // buildItemParticle execute before the subclass's own fields are set.
        Element containingElement = getContainingElement();
        if( containingElement != null )
        {
            NodeList children = getContainerItems( schemaItem, containingElement );
            for( int i = 0; i < children.getLength(); i++ )
            {
                Node child = children.item( i );
                particles.add( buildItemParticle( schemaItem, child ) );
            }
        }
    }

    protected Element getContainingElement()
    {
        XmlFormEditorParticle parent = getContainingParent();
        // Returns null when the containing particle has no element yet, which leaves the item list
        // empty.
        return ( Element )parent.getDomNode( false );
    }

    /**
     * Skips container and derived-types ancestors to reach the particle whose element actually
     * holds the items.
     */
    protected XmlFormEditorParticle getContainingParent()
    {
        XmlFormEditorParticle result = getParent();
        while( result instanceof DerivedTypesXmlEditorParticle || result instanceof ContainerXmlEditorParticle )
            result = result.getParent();

        return result;
    }

    protected XmlFormEditorParticle buildItemParticle( SchemaItem schemaItem, Node child )
    {
        // Each item is built from the container's own schema item, so items share its name and
        // type, and the container becomes each item's parent.
        return factory.buildEditorParticle( schemaItem, child, this );
    }

    @Override
    public Node getDomNode( boolean create )
    {
        // The container has no element of its own; asking it to create one creates the parent's
        // element.
        return getParent().getDomNode( create );
    }

    @Override
    public Node getRefNodeForInsert()
    {
        // Null when there are no items; otherwise the first item's node, which may itself be null.
        return particles.isEmpty() ? null : particles.get( 0 ).getDomNode( false );
    }

    public XmlEditorParticleFactory getFactory()
    {
        return factory;
    }

    @Override
    protected XmlFormEditorParticle[] getChildren()
    {
        return particles.toArray( new XmlFormEditorParticle[particles.size()] );
    }

    public Node createChildNode( XmlFormEditorParticle particle )
    {
        return getParent().createChildNode( particle );
    }

    protected NodeList getContainerItems( SchemaItem schemaItem, Element containingElement )
    {
        return XmlUtils.getChildElementsByTagNameNS( containingElement, schemaItem.getName().getNamespaceURI(),
                schemaItem.getName().getLocalPart() );
    }

    public int getMinOccurs()
    {
        return getSchemaItem().getMinOccurs();
    }

    public int getMaxOccurs()
    {
        return getSchemaItem().getMaxOccurs();
    }

    public FormEditorParticle addNew()
    {
        // getDomNode(true) makes sure the enclosing element exists before the parent creates the
        // new item element.
        Element newElm = addNewChildElement( ( Element )getDomNode( true ), getSchemaItem() );

        XmlFormEditorParticle result = buildItemParticle( getSchemaItem(), newElm );
        particles.add( result );

        return result;
    }

    protected Element addNewChildElement( Element parentElement, SchemaItem schemaItem )
    {
        // The parent creates an element named after this container's schema item.
        return ( Element )getParent().createChildNode( ContainerXmlEditorParticle.this );
    }

    /**
     * Returns true; the item's node is detached before its particle is released and listeners are
     * notified.
     */
    public boolean remove( FormEditorParticle particle )
    {
        int ix = particles.indexOf( particle );

        particles.remove( ix );

        Node node = ( ( XmlFormEditorParticle )particle ).getDomNode( false );
        if( node != null )
            node.getParentNode().removeChild( node );

        particle.release();
        getEditorModel().fireParticleChanged( this );
        return true;
    }

    public int getCount()
    {
        return particles.size();
    }

    public FormEditorParticle get( int index )
    {
        return particles.get( index );
    }

    public int indexOf( FormEditorParticle particle )
    {
        return particles.indexOf( particle );
    }

    @Override
    public void dump( PrintWriter writer, String indent )
    {
        super.dump( writer, indent );
        writer.println( indent + "Contained particles:" );
        for( XmlFormEditorParticle particle : particles )
        {
            particle.dump( writer, indent + " " );
        }
    }

}
