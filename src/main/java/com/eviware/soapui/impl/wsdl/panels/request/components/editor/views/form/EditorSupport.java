/*
 * Static helpers that map form editors' schema contexts onto DOM nodes. selectContextNode only
 * reads, finding the existing element for a context. createContextNode gets the parent editor's
 * node, creating it if needed, and makes a new child element. It places that child by its index
 * among same-named elements, or else in schema order using createInsertionList.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.MultipleComplexTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.RpcBodyPartEditor;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.SchemaTypeImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditorSupport
{

	protected final static Logger log = Logger.getLogger( EditorSupport.class );

	/**
	 * Uses the type's content model, falling back to the context's own particle when there is no
	 * type or the type has no content model. Returns null when the context is null or both are
	 * absent.
	 */
	public static SchemaParticle getContentModel( EditorContext elementDef )
	{
		if( elementDef == null )
			return null;

		SchemaType schemaType = elementDef.getSchemaType();
		SchemaParticle contentModel = schemaType == null ? null : schemaType.getContentModel();
		if( contentModel == null )
		{
			contentModel = elementDef.getSchemaParticle();
		}

		return contentModel;
	}

	public static Node createContextNode( TypeEditor editor, EditorContext elementDef )
	{
		// Asks the editor to create its node if it has none; anything other than an element yields
		// null.
		Node node = editor.getNode( true );
		if( node == null || node.getNodeType() != Node.ELEMENT_NODE )
		{
			return null;
		}

		Element element = ( Element )node;
		Node newNode = null;
		SchemaParticle particle = elementDef.getSchemaParticle();
		if( particle != null )
		{
			// An unnamed particle, such as a model group, gets no element of its own. The same
			// holds for the editor's own particle when the editor is not a wrapper. In both cases
			// the editor's node itself is the context.
			if( particle.getName() == null
					|| ( particle == editor.getContext().getSchemaParticle() && !editor.isWrapper() ) )
				return node;

			// If the particle itself is unnamed, the name is taken from the nearest ancestor
			// editor's context.
			QName name = resolveParticleName( particle, editor );
			if( name == null )
			{
				log.error( "Failed to get name for particle " + elementDef.getName() + ", returning parent" );
				return null;
			}

			newNode = node.getOwnerDocument().createElementNS( name.getNamespaceURI(), name.getLocalPart() );
		}
		else
		{
			// No particle: the name comes from the schema field, then the content part's element,
			// then the type's container field; with none of these, the parent node is used.
			QName qName = elementDef.getSchemaField() == null ? null : elementDef.getSchemaField().getName();
			if( qName == null )
			{
				SchemaTypeImpl schemaType = ( SchemaTypeImpl )elementDef.getSchemaType();
				MessagePart.ContentPart contentPart = elementDef.getContentPart();

				if( contentPart != null )
				{
					qName = contentPart.getPartElement();
				}
				else if( schemaType.getContainerField() != null )
				{
					log.warn( "createContextNode: Missing particle for context " + elementDef.getName()
							+ ", using container field name instead" );
					schemaType.getContainerField().getName();
					qName = schemaType.getContainerField() == null ? schemaType.getName() : schemaType
							.getContainerField().getName();
				}
				else
				{
					log.warn( "createContextNode: Missing particle for context " + elementDef.getName()
							+ ", using parent node instead" );
					return node;
				}
			}

			if( qName == null )
			{
				// Without a qualified name, an unqualified element named after the context is
				// created.
				newNode = node.getOwnerDocument().createElement( elementDef.getName() );
			}
			else
			{
				newNode = node.getOwnerDocument().createElementNS( qName.getNamespaceURI(), qName.getLocalPart() );
			}
		}

		if( newNode != null )
		{
			// a non-0 index places the node among existing siblings of the same name
			if( elementDef.getIndex() > 0 )
			{
				// This search covers all descendants, not just direct children. Example: index 3
				// with 2 matches inserts after the last match; index 1 with 2 matches inserts
				// before the second match.
				NodeList nodeList = element.getElementsByTagNameNS( newNode.getNamespaceURI(), newNode.getLocalName() );
				if( nodeList.getLength() > 0 )
				{
					if( elementDef.getIndex() >= nodeList.getLength() )
					{
						element.insertBefore( newNode, nodeList.item( nodeList.getLength() - 1 ).getNextSibling() );
					}
					else
					{
						element.insertBefore( newNode, nodeList.item( elementDef.getIndex() ) );
					}
				}
			}

			// Index 0, or no existing same-named elements, leaves the node unplaced, so it is
			// positioned by schema order instead.
			if( newNode.getParentNode() == null )
			{
				// find proper insertion point
				List<QName> insertionList = createInsertionList( editor );
				QName newQName = XmlUtils.getQName( newNode );

				// Example: insertion list [a, b, c], new node b, and the element has a c child.
				// The node goes before the first c. If no later name is present, or b is not
				// listed, it is appended below.
				int ix = insertionList.indexOf( newQName );
				if( ix >= 0 )
				{
					for( int c = ix + 1; c < insertionList.size(); c++ )
					{
						QName curr = insertionList.get( c );

						Node curNode = XmlUtils.getFirstChildElementNS( element, curr.getNamespaceURI(), curr
								.getLocalPart() );
						if( curNode != null )
						{
							log.debug( "Inserting node [" + newQName + "] before node [" + XmlUtils.getQName( curNode )
									+ "]" );
							element.insertBefore( newNode, curNode );
							break;
						}
					}
				}

				if( newNode.getParentNode() == null )
				{
					log.warn( "Missing insertionpoint for node [" + newQName + "], appending instead" );
					node.appendChild( newNode );
				}
			}
		}

		return newNode;
	}

	/**
	 * Context-less RPC body part editors list their child editors' names. A
	 * MultipleComplexTypeEditor uses its parent's content model. Other editors use their own
	 * context. Context-less editors of any other kind get an empty list.
	 */
	public static List<QName> createInsertionList( TypeEditor editor )
	{
		List<QName> list = new ArrayList<QName>();

		if( editor.getContext() == null )
		{
			if( editor instanceof RpcBodyPartEditor )
			{
				RpcBodyPartEditor imp = ( RpcBodyPartEditor )editor;
				List<TypeEditor> editors = imp.getEditors();
				for( int c = 0; c < editors.size(); c++ )
				{
					// These names carry no namespace, so they only match unqualified elements.
					list.add( new QName( editors.get( c ).getName() ) );
				}

				return list;
			}

			log.warn( "Failed to create insertionlist for TypeEditor " + editor.getName() );
		}
		else
		{
			if( editor instanceof MultipleComplexTypeEditor )
			{
				list.addAll( createInsertionList( editor.getParent().getContext() ) );
			}
			else
			{
				list.addAll( createInsertionList( editor.getContext() ) );
			}
		}

		return list;
	}

	/**
	 * Walks up the editor chain, trying each context's particle name and then its type's container
	 * field name. Returns null when the chain ends without a name.
	 */
	private static QName resolveParticleName( SchemaParticle particle, TypeEditor editor )
	{
		QName name = particle.getName();
		while( name == null && editor != null && editor.getContext() != null )
		{
			SchemaParticle contextParticle = editor.getContext().getSchemaParticle();
			name = contextParticle == null ? null : contextParticle.getName();
			if( name == null )
			{
				SchemaType schemaType = editor.getContext().getSchemaType();
				if( schemaType != null && schemaType.getContainerField() != null )
				{
					name = schemaType.getContainerField().getName();
				}
			}

			editor = editor.getParent();
		}

		return name;
	}

	/**
	 * Returns the existing element for the context, or the given node or null per
	 * returnNodeIfMissing. Named particles and fields match the n-th descendant with that name.
	 * When those do not match, the lookup falls back to the context name.
	 */
	public static Node selectContextNode( EditorContext elementDef, Node node, boolean returnNodeIfMissing )
	{
		if( node == null || node.getNodeType() != Node.ELEMENT_NODE )
		{
			return null;
		}

		Element element = ( Element )node;

		if( elementDef.getContextType() == EditorContext.ContextType.PARTICLE )
		{
			SchemaParticle particle = elementDef.getSchemaParticle();
			QName name = particle.getName();
			if( name == null )
			{
				if( returnNodeIfMissing )
					return node;

				// For anonymous particles we must do something else to select the node..
				Node resultNode = findElementFromList( element, createInsertionList( elementDef ), elementDef.getIndex() );
				if( resultNode == null )
				{
					System.out.println( "Returning null for context [" + elementDef.getName() + "]" );
					return returnNodeIfMissing ? node : null;
				}
				else
				{
					return resultNode;
				}
			}
			else
			{
				NodeList nodeList = element.getElementsByTagNameNS( name.getNamespaceURI(), name.getLocalPart() );
				if( elementDef.getIndex() < nodeList.getLength() )
				{
					return nodeList.item( elementDef.getIndex() );
				}
			}
		}
		else if( elementDef.getContextType() == EditorContext.ContextType.FIELD )
		{
			SchemaField field = elementDef.getSchemaField();
			QName name = field.getName();
			NodeList nodeList = element.getElementsByTagNameNS( name.getNamespaceURI(), name.getLocalPart() );
			if( elementDef.getIndex() < nodeList.getLength() )
			{
				return nodeList.item( elementDef.getIndex() );
			}
		}

		SchemaType schemaType = elementDef.getSchemaType();
		NodeList nodeList = null;
		// The plain tag-name lookup is tried only when the type is named and the context has a
		// name.
		if( schemaType != null && schemaType.getName() != null && elementDef.getName() != null )
		{
			nodeList = element.getElementsByTagName( elementDef.getName() );
		}

		try
		{
			if( nodeList == null || nodeList.getLength() == 0 )
			{
				// fall back to lookup by name, namespace-qualified if the type has a namespace
				String ns = schemaType != null && schemaType.getName() != null ? schemaType.getName().getNamespaceURI()
						: null;
				// Second attempt: namespace-qualified by the type's namespace when it has one. A
				// runtime failure here is logged, and the earlier result is kept.
				nodeList = ns == null ? element.getElementsByTagName( elementDef.getName() ) : element
						.getElementsByTagNameNS( ns, elementDef.getName() );
			}
		}
		catch( RuntimeException ex )
		{
			SoapUI.logError( ex );
		}

		if( nodeList != null && elementDef.getIndex() < nodeList.getLength() )
		{
			return nodeList.item( elementDef.getIndex() );
		}

		return returnNodeIfMissing ? node : null;
	}

	public static List<QName> createInsertionList( EditorContext context )
	{
		List<QName> insertionList = new ArrayList<QName>();

		SchemaParticle contentModel = getContentModel( context );
		SchemaParticle[] particleChildren;
		if( contentModel != null && ( particleChildren = contentModel.getParticleChildren() ) != null )
		{
			for( int c = 0; c < particleChildren.length; c++ )
			{
				// Collects, in content-model order, the names each child particle can start with,
				// so list positions follow schema order.
				insertionList.addAll( particleChildren[c].acceptedStartNames().includedQNamesInExcludedURIs() );
			}
		}

		return insertionList;
	}

	/**
	 * Returns the index-th (zero-based) direct element child whose name is in the list;
	 * non-element children are skipped. Example: children x, text, y with x and y listed and index
	 * 1 gives y. Returns null if there are too few matches.
	 */
	public static Node findElementFromList( Element parentElement, List<QName> lookupList, int index )
	{
		NodeList childNodes = parentElement.getChildNodes();
		for( int c = 0; c < childNodes.getLength(); c++ )
		{
			if( childNodes.item( c ).getNodeType() != Node.ELEMENT_NODE )
				continue;

			if( lookupList.contains( XmlUtils.getQName( childNodes.item( c ) ) ) )
			{
				if( index <= 0 )
				{
					return childNodes.item( c );
				}
				else
				{
					index--;
				}
			}
		}

		return null;
	}
}
