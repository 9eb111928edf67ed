/*
 * Models an element that has both attributes and a choice of child elements. Its children are one
 * particle per attribute property, built by the factory from the existing attribute node if there
 * is one, followed by a single ChoiceXmlEditorParticle over the same element. Requests for child
 * elements are routed to that choice particle.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaProperty;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChoiceWithAttributesXmlEditorParticle extends AbstractXmlFormEditorParticle<Element> implements
        SequenceEditorParticle
{
    /**
     * Attribute particles in schema order, with the choice particle last.
     */
    private List<XmlFormEditorParticle> particles = new ArrayList<XmlFormEditorParticle>();

    /**
     * The attribute properties that received particles, kept in the same order as particles.
     */
    private List<SchemaProperty> attributeProperties = new ArrayList<SchemaProperty>();

    private ChoiceXmlEditorParticle choiceParticle;

    public ChoiceWithAttributesXmlEditorParticle( SchemaItem schemaItem, Node domNode, XmlFormEditorParticle parent,
            XmlEditorParticleFactory factory )
    {
        super( schemaItem, ( Element )domNode, parent, FormEditorParticle.Type.SEQUENCE );

        SchemaProperty[] attributes = schemaItem.getSchemaType().getAttributeProperties();
        for( SchemaProperty property : attributes )
        {
            // With no element yet, every attribute particle starts without a node.
            Attr attrNode = domNode == null ? null : getDomNode( false ).getAttributeNodeNS(
                    property.getName().getNamespaceURI(), property.getName().getLocalPart() );

            // add as particle!
            XmlFormEditorParticle particle = factory.buildEditorParticle( new SchemaItem.PropertySchemaItem( property ),
                    attrNode, this );
            // When the factory returns null, the property gets no particle and is left out of
            // attributeProperties as well.
            if( particle != null )
            {
                particles.add( particle );
                attributeProperties.add( property );
            }
        }

        choiceParticle = new ChoiceXmlEditorParticle( schemaItem, domNode, this, factory );
        particles.add( choiceParticle );
    }

    public FormEditorParticle[] getParticles()
    {
        return particles.toArray( new FormEditorParticle[particles.size()] );
    }

    @Override
    protected XmlFormEditorParticle[] getChildren()
    {
        return particles.toArray( new XmlFormEditorParticle[particles.size()] );
    }

    @Override
    public Node createChildNode( XmlFormEditorParticle particle )
    {
        // The choice particle creates an element named after the requesting particle's schema item
        // and appends it under the shared element.
        return choiceParticle.createChildNode( particle );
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
