/*
 * Builds one child particle for each attribute property and then for each element property of the
 * schema type, matches each one to its existing DOM node or null, and keeps them in that order.
 * createChildNode relies on that order to place a new child element before the first later
 * particle that already has a node, so the DOM follows the schema sequence.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaProperty;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;

/**
 * An element with attributes and child elements, edited as the sequence of them in schema order.
 * New child nodes are inserted before the node of the next particle that has one.
 */
public class SequenceXmlEditorParticle extends AbstractXmlFormEditorParticle<Element> implements
		SequenceEditorParticle
{
	private final List<XmlFormEditorParticle> particles = new ArrayList<XmlFormEditorParticle>();

	public SequenceXmlEditorParticle( SchemaItem schemaItem, Node domNode, XmlFormEditorParticle parent,
			XmlEditorParticleFactory factory )
	{
		super( schemaItem, ( Element )domNode, parent, FormEditorParticle.Type.SEQUENCE );
		Element element = ( Element )domNode;
		// Attributes come first in the list. When the element itself is absent, every part starts
		// without a node.
		for( SchemaProperty property : schemaItem.getSchemaType().getAttributeProperties() )
		{
			Attr attr = element == null ? null : element.getAttributeNodeNS( emptyToNull( property.getName()
					.getNamespaceURI() ), property.getName().getLocalPart() );
			add( factory.buildEditorParticle( new SchemaItem.PropertySchemaItem( property ), attr, this ) );
		}
		for( SchemaProperty property : schemaItem.getSchemaType().getElementProperties() )
		{
			SchemaItem.PropertySchemaItem item = new SchemaItem.PropertySchemaItem( property );
			Element child = element == null ? null : findChild( element, property.getName() );
			// Only a child with no element in the DOM can be skipped here; a child found in the
			// DOM is always passed to the factory.
			if( child == null && isRecursiveParent( item ) )
				continue;
			add( factory.buildEditorParticle( item, child, this ) );
		}
	}

	protected void add( XmlFormEditorParticle particle )
	{
		// A null from the factory is dropped, so the list never holds null entries.
		if( particle != null )
			particles.add( particle );
	}

	private static String emptyToNull( String ns )
	{
		return ns == null || ns.length() == 0 ? null : ns;
	}

	private static Element findChild( Element element, QName name )
	{
		for( Node n = element.getFirstChild(); n != null; n = n.getNextSibling() )
		{
			// String.valueOf turns null into the same text on both sides, so an empty or null
			// schema namespace matches an element with no namespace URI. The first match wins.
			if( n instanceof Element && name.getLocalPart().equals( n.getLocalName() )
					&& String.valueOf( emptyToNull( name.getNamespaceURI() ) ).equals( String.valueOf( n.getNamespaceURI() ) ) )
				return ( Element )n;
		}
		return null;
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

	/**
	 * Creates the attribute or child element of the given particle (or of an item of a repeated
	 * child) in this element, creating this element first when needed.
	 */
	@Override
	public Node createChildNode( XmlFormEditorParticle particle )
	{
		Element element = getDomNode( true );
		// If this element cannot be created, nothing is added and no change is fired.
		if( element == null )
			return null;
		QName name = particle.getSchemaItem().getName();
		String ns = emptyToNull( name.getNamespaceURI() );
		Node result;
		if( particle.getSchemaItem().isAttribute() )
		{
			Attr attr = element.getOwnerDocument().createAttributeNS( ns, name.getLocalPart() );
			element.setAttributeNodeNS( attr );
			result = attr;
		}
		else
		{
			XmlFormEditorParticle own = particle;
			// Climbs from the given particle to the one directly under this sequence, so an item
			// of a repeated child is placed by its own list entry.
			while( own != null && own.getParent() != this )
				own = own.getParent();
			Node ref = null;
			// If the particle is not under this sequence, indexOf gives -1, i starts at 0 and the
			// loop never runs, so the element is appended. For example, with attr, a, b, c and b
			// requested, the search starts at c; if c has no node either, ref stays null and
			// insertBefore appends.
			for( int i = particles.indexOf( own ) + 1; i > 0 && i < particles.size() && ref == null; i++ )
			{
				// Attribute particles are skipped because an attribute is not a child node and so
				// cannot serve as an insertBefore reference.
				if( particles.get( i ).getSchemaItem() == null || !particles.get( i ).getSchemaItem().isAttribute() )
					ref = particles.get( i ).getRefNodeForInsert();
			}
			result = element.insertBefore( element.getOwnerDocument().createElementNS( ns, name.getLocalPart() ), ref );
		}
		getEditorModel().fireParticleChanged( this );
		return result;
	}

	@Override
	public void dump( PrintWriter writer, String indent )
	{
		super.dump( writer, indent );
		for( XmlFormEditorParticle particle : particles )
			particle.dump( writer, indent + " " );
	}
}
