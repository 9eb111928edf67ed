package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element with attributes and simple content: the attributes followed by the element's value.
 */
public class ElementWithAttributesXmlEditorParticle extends SequenceXmlEditorParticle
{
	private final SingleContentXmlEditorParticle<Element> contentParticle;

	public ElementWithAttributesXmlEditorParticle( SchemaItem schemaItem, Node domNode, XmlFormEditorParticle parent,
			XmlEditorParticleFactory factory )
	{
		super( schemaItem, domNode, parent, factory );
		contentParticle = new SingleContentXmlEditorParticle<Element>( new SchemaItem.TypeSchemaItem(
				schemaItem.getSchemaType(), schemaItem.getName(), 1, 1, schemaItem.isNillible() ), ( Element )domNode, this );
		add( contentParticle );
	}

	/**
	 * The value particle edits this element itself.
	 */
	@Override
	public Node createChildNode( XmlFormEditorParticle particle )
	{
		return particle == contentParticle ? getDomNode( true ) : super.createChildNode( particle );
	}
}
