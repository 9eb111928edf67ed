/*
 * Offers a choice between an element's declared schema type and its derived types, keeping one
 * child particle that edits the same DOM element as the chosen type. The constructor fills the
 * option map and picks a type from the element's existing xsi:type. setCurrent swaps the type by
 * clearing the element's children, rewriting xsi:type and building a new child through the shared
 * factory. isDerived and createChildNode let that child be treated as describing this element
 * rather than a nested one.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

/**
 * An element whose type has derived types: a choice between the declared type and each derived
 * type. The chosen type is written as xsi:type on the element and edited by a particle of that
 * type on the same element.
 */
public class DerivedTypesXmlEditorParticle extends AbstractXmlFormEditorParticle<Element> implements
		ChoiceEditorParticle
{
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Keys are typeName strings in insertion order, with the declared type first when it is not
	 * abstract; a derived type with the same name replaces the earlier entry.
	 */
	private final Map<String, SchemaType> typesByName = new LinkedHashMap<String, SchemaType>();
	private final XmlEditorParticleFactory factory;
	private XmlFormEditorParticle currentParticle;
	private SchemaItem currentItem;
	private String current;

	public DerivedTypesXmlEditorParticle( SchemaItem schemaItem, SchemaType[] derivedTypes, Node domNode,
			XmlFormEditorParticle parent, XmlEditorParticleFactory factory )
	{
		super( schemaItem, ( Element )domNode, parent, FormEditorParticle.Type.CHOICE );
		this.factory = factory;
		SchemaType declared = schemaItem.getSchemaType();
		if( !declared.isAbstract() )
			typesByName.put( typeName( declared ), declared );
		for( SchemaType type : derivedTypes )
			typesByName.put( typeName( type ), type );

		String selected = null;
		if( domNode != null )
		{
			// Without an xsi:type attribute getAttributeNS returns an empty string, so no option
			// matches below.
			String xsiType = ( ( Element )domNode ).getAttributeNS( XSI_NS, "type" );
			for( String name : typesByName.keySet() )
			{
				// Matching ignores the prefix: names come from QName.toString as {namespace}local,
				// so xsi:type p:Foo matches any option ending in }Foo, and with several matches
				// the last one wins.
				if( xsiType.length() > 0 && ( name.equals( xsiType ) || name.endsWith( "}" + localPart( xsiType ) ) ) )
					selected = name;
			}
			if( selected == null && !declared.isAbstract() )
				selected = typeName( declared );
		}
		// With no DOM node, or an abstract declared type and no matching xsi:type, no child is
		// built and getCurrent stays null.
		if( selected != null )
			build( selected, ( Element )domNode );
	}

	private static String typeName( SchemaType type )
	{
		// Anonymous types have no QName, so their toString serves as the option name.
		return type.getName() == null ? type.toString() : type.getName().toString();
	}

	private static String localPart( String qualified )
	{
		int ix = qualified.indexOf( ':' );
		return ix < 0 ? qualified : qualified.substring( ix + 1 );
	}

	private void build( String name, Element element )
	{
		SchemaItem item = getSchemaItem();
		// The child keeps this element's name and occurrence bounds but takes the chosen type.
		currentItem = new SchemaItem.TypeSchemaItem( typesByName.get( name ), item.getName(), item.getMinOccurs(),
				item.getMaxOccurs(), item.isNillible() );
		current = name;
		currentParticle = factory.buildEditorParticle( currentItem, element, this );
	}

	/**
	 * True for the item of the chosen type, which describes the same element as this particle.
	 */
	public boolean isDerived( SchemaItem schemaItem )
	{
		return schemaItem == currentItem;
	}

	public String[] getAvailableParticleNames()
	{
		return typesByName.keySet().toArray( new String[typesByName.size()] );
	}

	public String getCurrent()
	{
		return current;
	}

	public XmlFormEditorParticle getCurrentParticle()
	{
		return currentParticle;
	}

	public XmlFormEditorParticle setCurrent( String option )
	{
		SchemaType type = typesByName.get( option );
		if( type == null )
			throw new RuntimeException( "Invalid type option: " + option );
		// Re-selecting the current option returns the existing child without touching the element.
		if( option.equals( current ) && currentParticle != null )
			return currentParticle;
		if( currentParticle != null )
			currentParticle.release();
		Element element = getDomNode( true );
		if( element != null )
		{
			// Content written for the old type is removed before the new type is applied.
			while( element.getFirstChild() != null )
				element.removeChild( element.getFirstChild() );
			// The declared type and anonymous types are written without xsi:type.
			if( type == getSchemaItem().getSchemaType() || type.getName() == null )
				element.removeAttributeNS( XSI_NS, "type" );
			else
			{
				String prefix = element.lookupPrefix( type.getName().getNamespaceURI() );
				if( prefix == null )
				{
					// A hash of -12345 gives remainder -345, so the prefix is ns345.
					prefix = "ns" + Math.abs( type.getName().getNamespaceURI().hashCode() % 1000 );
					element.setAttributeNS( "http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, type.getName()
							.getNamespaceURI() );
				}
				element.setAttributeNS( XSI_NS, "xsi:type", prefix + ":" + type.getName().getLocalPart() );
			}
		}
		build( option, element );
		getEditorModel().fireParticleChanged( this );
		return currentParticle;
	}

	/**
	 * The particle of the chosen type edits this same element.
	 */
	@Override
	public Node createChildNode( XmlFormEditorParticle particle )
	{
		// Only the current child receives this element; any other particle gets null.
		return particle == currentParticle ? getDomNode( true ) : null;
	}

	@Override
	protected XmlFormEditorParticle[] getChildren()
	{
		return currentParticle == null ? new XmlFormEditorParticle[0] : new XmlFormEditorParticle[] { currentParticle };
	}

	@Override
	public void dump( PrintWriter writer, String indent )
	{
		super.dump( writer, indent );
		if( currentParticle != null )
			currentParticle.dump( writer, indent + " " );
	}
}
