/*
 * Models an XML Schema choice, in which at most one of the element's possible child elements is
 * present at a time. Options are keyed by the QName string of each element property. The
 * constructor adopts the first matching child it finds as the current particle and removes any
 * other matches from the document. setCurrent switches options by removing and releasing the old
 * particle's node and inserting a new element as the first child. Each DOM change notifies the
 * editor model.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.SchemaProperty;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChoiceXmlEditorParticle extends AbstractXmlFormEditorParticle<Element> implements ChoiceEditorParticle
{
    private XmlFormEditorParticle currentParticle;
    /**
     * Keys are QName.toString() values, {namespace}localName, or just the local name when there is
     * no namespace; setCurrent expects options in this form.
     */
    private Map<String, SchemaProperty> propertiesByName = new HashMap<String, SchemaProperty>();
    private XmlEditorParticleFactory factory;

    public ChoiceXmlEditorParticle( SchemaItem schemaItem, Node domNode, XmlFormEditorParticle parent,
            XmlEditorParticleFactory factory )
    {
        super( schemaItem, ( Element )domNode, parent, FormEditorParticle.Type.CHOICE );
        this.factory = factory;

        for( SchemaProperty property : schemaItem.getSchemaType().getElementProperties() )
        {
            propertiesByName.put( property.getName().toString(), property );
        }

        // Properties are visited in HashMap order, not document order. When several options are
        // present, the first property visited supplies the current particle from its first
        // matching element.
        if( domNode != null && domNode.hasChildNodes() )
        {
            for( SchemaProperty property : propertiesByName.values() )
            {
                NodeList list = XmlUtils.getChildElementsNS( ( Element )domNode, property.getName() );
                for( int c = 0; c < list.getLength(); c++ )
                {
                    Element element = ( Element )list.item( c );
                    if( element != null )
                    {
                        if( currentParticle == null )
                        {
                            currentParticle = factory.buildEditorParticle( new SchemaItem.PropertySchemaItem( property ),
                                    element, this );
                        }
                        else
                        {
                            // Every later match is deleted from the document, so at most one
                            // option remains.
                            element.getParentNode().removeChild( element );
                        }
                    }
                }
            }
        }
    }

    @Override
    public Node createChildNode( XmlFormEditorParticle particle )
    {
        // Creates this element first if needed, then appends the new child at the end; returns
        // null when no element can be made.
        Element domNode = getDomNode( true );
        if( domNode != null )
        {
            Element child = domNode.getOwnerDocument().createElementNS( particle.getSchemaItem().getName().getNamespaceURI(),
                    particle.getSchemaItem().getName().getLocalPart() );
            Node result = domNode.insertBefore( child, null );

            getEditorModel().fireParticleChanged( this );

            return result;
        }
        else
        {
            return null;
        }
    }

    public XmlFormEditorParticle getCurrentParticle()
    {
        return currentParticle;
    }

    public String getCurrent()
    {
        return currentParticle == null ? null : currentParticle.getSchemaItem().getName().toString();
    }

    public XmlFormEditorParticle setCurrent( String option )
    {
        // The parent element is created before the option is checked.
        Element parentElement = getDomNode( true );
        SchemaProperty property = propertiesByName.get( option );
        if( property == null )
        {
            throw new RuntimeException( "Invalid choice option: " + option );
        }

        if( currentParticle != null )
        {
            // Choosing the current option again changes nothing and keeps its existing content.
            if( currentParticle.getSchemaItem().getName().toString().equals( option ) )
            {
                return currentParticle;
            }
            else
            {
                // The old option's node is removed from the DOM before its particle is released.
                currentParticle.removeDomNode();
                currentParticle.release();
            }
        }

        Element child = parentElement.getOwnerDocument().createElementNS( property.getName().getNamespaceURI(),
                property.getName().getLocalPart() );
        // The new element goes in as the first child, whereas createChildNode appends at the end.
        parentElement.insertBefore( child, parentElement.getFirstChild() );
        currentParticle = factory.buildEditorParticle( new SchemaItem.PropertySchemaItem( property ), child, this );

        getEditorModel().fireParticleChanged( this );

        return currentParticle;
    }

    public String[] getAvailableParticleNames()
    {
        // Order follows the HashMap and is not the schema order.
        return propertiesByName.keySet().toArray( new String[propertiesByName.size()] );
    }

    @Override
    public void dump( PrintWriter writer, String indent )
    {
        super.dump( writer, indent );
        writer.print( indent + "Available options: " );
        for( String option : getAvailableParticleNames() )
        {
            writer.print( option + "," );
        }
        writer.println( " current = " + getCurrent() );
        if( currentParticle != null )
            currentParticle.dump( writer, indent + " " );
    }

    @Override
    protected XmlFormEditorParticle[] getChildren()
    {
        // Zero or one child, so beforeSave and release reach only the current option.
        return currentParticle == null ? new XmlFormEditorParticle[0] : new XmlFormEditorParticle[] { currentParticle };
    }
}
