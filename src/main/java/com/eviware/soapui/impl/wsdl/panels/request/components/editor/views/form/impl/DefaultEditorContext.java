/*
 * Holds the schema facts an editor works from: name, type, occurrence bounds and, depending on the
 * source, the particle or field it came from, tagged by ContextType. Four constructors cover a
 * bare type, a particle, a field, and a copy of another context for one indexed occurrence. Only
 * the index and content part have setters.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.model.iface.MessagePart;

import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;

public class DefaultEditorContext implements EditorContext
{
	private final String name;
	private final SchemaType schemaType;
	private SchemaParticle schemaParticle;
	private final int minOccurs;
	private final int maxOccurs;
	/**
	 * Zero unless given through the copy constructor or setIndex.
	 */
	private int index;
	private SchemaField schemaField;
	/**
	 * The particle and field constructors overwrite this default.
	 */
	private ContextType contextType = ContextType.TYPE;
	private MessagePart.ContentPart contentPart;
	
	public DefaultEditorContext( String name, SchemaType schemaType, int minOccurs, int maxOccurs )
	{
		this.name = name;
		this.schemaType = schemaType;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}
	
	public DefaultEditorContext( SchemaParticle particle )
	{
		// Unnamed particles get the placeholder name "- anonymous -".
		this( particle.getName() == null ? "- anonymous -" : particle.getName().getLocalPart(), particle.getType(), particle.getIntMinOccurs(), 
			particle.getIntMaxOccurs() );
		
		this.schemaParticle = particle;
		this.contextType = ContextType.PARTICLE;
	}
	
	public DefaultEditorContext( SchemaField schemaField )
	{
		// A field with no min or max occurs defaults to 1 for each, meaning exactly one
		// occurrence.
		this( schemaField.getName().getLocalPart(), schemaField.getType(), 
				schemaField.getMinOccurs() == null ? 1 : schemaField.getMinOccurs().intValue(), 
				schemaField.getMaxOccurs() == null ? 1 : schemaField.getMaxOccurs().intValue() );
		
		this.schemaField = schemaField;
		this.contextType = ContextType.FIELD;
	}

	/**
	 * Copies the name, type, bounds, particle and context type from the parent context. The schema
	 * field and content part are not carried over and stay null.
	 */
	public DefaultEditorContext( EditorContext parentContext, int index )
	{
		this( parentContext.getName(), parentContext.getSchemaType(), parentContext.getMinOccurs(), parentContext.getMaxOccurs() );
		this.schemaParticle = parentContext.getSchemaParticle();
		this.contextType = parentContext.getContextType();
		this.index = index;
	}

	public int getMaxOccurs()
	{
		return maxOccurs;
	}

	public int getMinOccurs()
	{
		return minOccurs;
	}

	public String getName()
	{
		return name;
	}

	public SchemaParticle getSchemaParticle()
	{
		return schemaParticle;
	}

	public SchemaType getSchemaType()
	{
		return schemaType;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex( int index )
	{
		this.index = index;
	}

	public ContextType getContextType()
	{
		return contextType;
	}

	public SchemaField getSchemaField()
	{
		return schemaField;
	}

	public MessagePart.ContentPart getContentPart()
	{
		return contentPart;
	}

	public void setContentPart(MessagePart.ContentPart contentPart)
	{
		this.contentPart = contentPart;
	}

}
