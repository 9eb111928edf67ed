/*
 * Builds the form-editor choice between a REST request's request-side representations, keeping one
 * representation selected along with the editor particle for it. The constructor picks a starting
 * representation from the request's media type and, if several match, from the root element of the
 * current body. indexRepresentations then maps display names to representations and records the
 * name of the selected one. selectRepresentation builds a schema-driven particle over an XML body
 * element when the representation names a schema element, and otherwise an attachment-list
 * particle. setCurrent switches representations when the user picks a name, and getXml serializes
 * the element being edited.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.handlers.JsonXmlSerializer;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.SchemaItem;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlEditorParticleFactory;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlFormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSON;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RequestRepresentationsChoiceEditorParticle extends AbstractFormEditorParticle implements
		ChoiceEditorParticle
{
	private XmlEditorParticleFactory particleFactory = new XmlEditorParticleFactory();
	/**
	 * The request supplies the representations, media type, body content and WADL schema loader,
	 * and setCurrent writes back to it.
	 */
	private RestRequestInterface request;
	private FormEditorParticle currentParticle;
	private Map<String, RestRepresentation> representationsByName = new HashMap<String, RestRepresentation>();
	private RestRepresentation currentRepresentation;
	private Element currentElement;
	/**
	 * Display name of the selected representation, set by indexRepresentations or setCurrent and
	 * returned by getCurrent.
	 */
	private String currentName;

	public RequestRepresentationsChoiceEditorParticle( RestRequestInterface request, FormEditorParticle parent )
	{
		super( "Representation", "The Resource Representation to send", parent, FormEditorParticle.Type.CHOICE );

		this.request = request;

		if( StringUtils.hasContent( request.getMediaType() ) )
		{
			// Only representations whose media type matches the request's current media type are
			// considered for the starting selection.
			RestRepresentation[] requestRepresentations = this.request.getRepresentations( RestRepresentation.Type.REQUEST, request.getMediaType() );

			if( requestRepresentations.length == 1 )
			{
				selectRepresentation( requestRepresentations[0] );
			}
			else if( requestRepresentations.length > 1 )
			{
				// currentRepresentation is still null here, so JSON content is converted without a
				// root name.
				String requestContent = getRequestContentAsXml();

				if( XmlUtils.seemsToBeXml( requestContent ) )
				{
					try
					{
						// The body's root element is kept so that selectRepresentation can reuse
						// it as the element to edit.
						currentElement = XmlUtils.parseXml( requestContent ).getDocumentElement();

						for( RestRepresentation representation : requestRepresentations )
						{
							// Picks the first representation whose element QName equals the body's
							// root QName, for example a root {urn:a}order matches a representation
							// whose element is {urn:a}order.
							if( representation.getElement() != null
									&& XmlUtils.createQName( currentElement ).equals( representation.getElement() ) )
							{
								selectRepresentation( representation );
								break;
							}
						}
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}

				// When the body is not XML, fails to parse or matches no element, the first
				// representation for the media type is used.
				if( currentRepresentation == null )
				{
					selectRepresentation( requestRepresentations[0] );
				}
			}
		}

		// Runs after the selection above so that currentName can be derived from
		// currentRepresentation.
		indexRepresentations();

	}

	private String getRequestContentAsXml()
	{
		// JSON content is converted to XML under a root named after the current representation
		// element's local part when there is one, so it can be compared and edited like an XML body.
		if( request.getMediaType().startsWith( "application/json" ) )
		{
			JsonUtil util = new JsonUtil();
			JSON json = util.parseTrimmedText( request.getRequestContent() );
			JsonXmlSerializer jsonXmlSerializer = new JsonXmlSerializer();
			if( currentRepresentation != null )
				jsonXmlSerializer.setRootName( currentRepresentation.getElement().getLocalPart() );
			return jsonXmlSerializer.write( json );
		}
		else
		{
			return request.getRequestContent();
		}
	}

	private void indexRepresentations()
	{
		representationsByName.clear();

		for( RestRepresentation rep : request.getRepresentations( RestRepresentation.Type.REQUEST ) )
		{
			// Names combine media type and element, e.g. "application/xml [{urn:a}order]", or just
			// "application/xml" when there is no element; a later representation with the same
			// name replaces the earlier one in the map.
			String name = rep.getMediaType();
			if( rep.getElement() != null )
				name += " [" + rep.getElement() + "]";

			representationsByName.put( name, rep );

			// Marks as current the entry whose media type matches the selection and whose element
			// is either null on both sides or equal.
			if( currentRepresentation != null && currentRepresentation.getMediaType().equals( rep.getMediaType() )
					&& ( currentRepresentation.getElement() == null && rep.getElement() == null || ( currentRepresentation
					.getElement() != null && currentRepresentation.getElement().equals( rep.getElement() ) ) ) )
			{
				currentName = name;
			}
		}
	}

	private FormEditorParticle selectRepresentation( RestRepresentation representation )
	{
		// Resets the selection only when a particle was already built; otherwise state set by the
		// constructor, such as currentElement, is kept.
		if( currentParticle != null )
		{
			currentParticle = null;
			currentRepresentation = null;
			currentElement = null;
		}

		if( representation == null )
			return null;

		currentRepresentation = representation;

		// Representations with an element are edited through a form built from the matching global
		// schema element; if the schema has no such element, currentParticle stays null.
		if( currentRepresentation.getElement() != null )
		{
			try
			{
				SchemaTypeLoader loader = request.getResource().getService().getWadlContext().getSchemaTypeLoader();
				SchemaGlobalElement element = loader.findElement( currentRepresentation.getElement() );
				if( element != null )
				{
					String requestContent = getRequestContentAsXml();
					if( XmlUtils.seemsToBeXml( requestContent ) )
					{
						currentElement = XmlUtils.parseXml( requestContent ).getDocumentElement();
						// An existing body is edited in place only when its root matches the
						// representation's element; otherwise a new document with that root is
						// created below.
						if( !XmlUtils.createQName( currentElement ).equals( currentRepresentation.getElement() ) )
							currentElement = null;
					}

					if( currentElement == null )
						currentElement = XmlUtils.createDocument( currentRepresentation.getElement() ).getDocumentElement();

					// The dummy parent gives the built particle tree access to the editor model
					// without attaching it to a DOM parent.
					currentParticle = particleFactory.buildEditorParticle( new SchemaItem.FieldSchemaItem( element ),
							currentElement, new DummyXmlFormEditorParticle() );
				}
			}
			catch( Exception e )
			{
				// Any failure while loading the schema or parsing the body leaves currentParticle
				// null, which is what the method returns.
				e.printStackTrace();
			}
		}
		else
		{
			currentParticle = new RestBodyAttachmentContentParticle( request, currentRepresentation, this );
		}

		return currentParticle;
	}

	@Override
	public String getCurrent()
	{
		return currentName;
	}

	@Override
	public FormEditorParticle getCurrentParticle()
	{
		return currentParticle;
	}

	@Override
	public FormEditorParticle setCurrent( String name )
	{
		// Re-selecting the current name, or passing null, keeps the existing particle and leaves
		// the request untouched.
		if( name == null || name.equals( currentName ) )
			return currentParticle;

		RestRepresentation representation = representationsByName.get( name );
		if( representation != null )
		{
			// Switching to a known representation replaces the request's media type and overwrites
			// its body with that representation's default content.
			request.setMediaType( representation.getMediaType() );
			request.setRequestContent( representation.getDefaultContent() );
		}

		// The name is stored even when it is unknown; selectRepresentation(null) then returns
		// null.
		currentName = name;

		return selectRepresentation( representation );
	}

	@Override
	public String[] getAvailableParticleNames()
	{
		// Order follows the HashMap's iteration order, not the request's order of representations.
		return representationsByName.keySet().toArray( new String[representationsByName.size()] );
	}

	@Override
	public boolean isRequired()
	{
		return true;
	}

	protected XmlFormEditorParticle[] getChildren()
	{
		return new XmlFormEditorParticle[0];
	}

	public Node getDomNode( boolean createIfEmpty )
	{
		return null;
	}

	@Override
	public void release()
	{
	}

	public SchemaItem getSchemaItem()
	{
		return null;
	}

	public Node createChildNode( XmlFormEditorParticle xmlFormEditorParticle )
	{
		return null;
	}

	public Node getRefNodeForInsert()
	{
		return null;
	}

	public void removeDomNode()
	{
	}

	public void beforeSave()
	{
	}

	public String getXml()
	{
		// Only schema-edited representations have an element, so attachment-based selections yield
		// an empty string.
		if( currentElement != null )
		{
			return XmlUtils.serialize( currentElement, false );
		}

		return "";
	}

	/**
	 * Placeholder parent for particles built by the factory; apart from getEditorModel, which
	 * forwards to the enclosing particle's model, it returns null, false or does nothing.
	 */
	private class DummyXmlFormEditorParticle implements XmlFormEditorParticle
	{
		@Override
		public String getName()
		{
			return null;
		}

		@Override
		public String getTypeName()
		{
			return null;
		}

		@Override
		public String getDescription()
		{
			return null;
		}

		@Override
		public Type getType()
		{
			return null;
		}

		@Override
		public boolean isRequired()
		{
			return false;
		}

		@Override
		public XmlFormEditorParticle getParent()
		{
			return null;
		}

		@Override
		public Node getDomNode( boolean createIfEmpty )
		{
			return null;
		}

		@Override
		public FormEditorModel getEditorModel()
		{
			return RequestRepresentationsChoiceEditorParticle.this.getEditorModel();
		}

		@Override
		public boolean validate( List<ParticleValidationError> list )
		{
			return false;
		}

		@Override
		public void release()
		{
		}

		@Override
		public SchemaItem getSchemaItem()
		{
			return null;
		}

		@Override
		public Node createChildNode( XmlFormEditorParticle xmlFormEditorParticle )
		{
			return null;
		}

		@Override
		public Node getRefNodeForInsert()
		{
			return null;
		}

		@Override
		public void removeDomNode()
		{
		}

		@Override
		public void dump( PrintWriter writer, String s )
		{
		}

		@Override
		public void beforeSave()
		{
		}
	}
}
