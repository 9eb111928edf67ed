/*
 * Edits every sibling element that carries this particle's schema name as one list of string
 * values. Each call re-scans the DOM through getElements, so counts and indexes always match the
 * current document, and every change ends with fireParticleChanged on the editor model.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

/**
 * A repeated element with simple content, edited as a list of values: one element per value.
 */
public class MultipleContentXmlEditorParticle<T extends Node> extends AbstractXmlContentEditorParticle<T> implements
		MultipleContentEditorParticle
{
	public MultipleContentXmlEditorParticle( SchemaItem schemaItem, T node, XmlFormEditorParticle parent )
	{
		super( schemaItem, node, parent );
	}

	/**
	 * Collects the matching elements in document order and skips any others between them: for
	 * children a, b, a with the name a, the result holds both a elements and index 1 is the second
	 * one. With no own node it searches the parent particle's node without creating it, and it
	 * returns an empty list when that node is absent too.
	 */
	private List<Element> getElements()
	{
		List<Element> result = new ArrayList<Element>();
		T first = getDomNode( false );
		Node container = first != null ? first.getParentNode() : getParent().getDomNode( false );
		if( container == null )
			return result;
		String ns = getSchemaItem().getName().getNamespaceURI();
		for( Node n = container.getFirstChild(); n != null; n = n.getNextSibling() )
		{
			// An empty or null schema namespace matches only elements that have no namespace URI.
			if( n instanceof Element && getSchemaItem().getName().getLocalPart().equals( n.getLocalName() )
					&& ( ns == null || ns.length() == 0 ? n.getNamespaceURI() == null : ns.equals( n.getNamespaceURI() ) ) )
				result.add( ( Element )n );
		}
		return result;
	}

	public int getMinValues()
	{
		return getSchemaItem().getMinOccurs();
	}

	public int getMaxValues()
	{
		return getSchemaItem().getMaxOccurs();
	}

	public int getValueCount()
	{
		return getElements().size();
	}

	/**
	 * An index outside 0 to getValueCount() - 1 throws from List.get, and setValueAt and
	 * removeValueAt behave the same way.
	 */
	public String getValueAt( int ix )
	{
		return XmlUtils.getNodeValue( getElements().get( ix ) );
	}

	public String[] getValues()
	{
		List<Element> elements = getElements();
		String[] values = new String[elements.size()];
		for( int i = 0; i < values.length; i++ )
			values[i] = XmlUtils.getNodeValue( elements.get( i ) );
		return values;
	}

	public void setValueAt( int ix, String value )
	{
		XmlUtils.setNodeValue( getElements().get( ix ), value );
		getEditorModel().fireParticleChanged( this );
	}

	/**
	 * Adds an element after the last existing one (the first is created through the parent).
	 */
	public void addValue( String value )
	{
		List<Element> elements = getElements();
		Node node;
		if( elements.isEmpty() )
			node = getDomNode( true );
		else
		{
			Element last = elements.get( elements.size() - 1 );
			// The new element takes the last element's own namespace and local name and lands
			// right after it; insertBefore with a null sibling appends it.
			node = last.getParentNode().insertBefore( last.getOwnerDocument().createElementNS( last.getNamespaceURI(),
					last.getLocalName() ), last.getNextSibling() );
		}
		if( node != null )
			XmlUtils.setNodeValue( node, value );
		getEditorModel().fireParticleChanged( this );
	}

	public void removeValueAt( int ix )
	{
		Element element = getElements().get( ix );
		// The particle's own node is removed through removeDomNode, while any other matching
		// element is simply detached from its parent.
		if( element == getDomNode( false ) )
			removeDomNode();
		else
			element.getParentNode().removeChild( element );
		getEditorModel().fireParticleChanged( this );
	}

	@Override
	protected XmlFormEditorParticle[] getChildren()
	{
		return new XmlFormEditorParticle[0];
	}
}
