/*
 * Describes the schema position a form editor edits: a particle, field or type, its occurrence
 * bounds, and its index among same-named siblings.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.model.iface.MessagePart;

import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;

public interface EditorContext
{
	/**
	 * selectContextNode picks its lookup from this value, by particle name for PARTICLE and by
	 * field name for FIELD. Every other case falls back to a lookup by the context name.
	 */
	public enum ContextType
	{
		PARTICLE, FIELD, TYPE
	}

	public int getMaxOccurs();

	public int getMinOccurs();

	public SchemaType getSchemaType();

	public SchemaParticle getSchemaParticle();

	public String getName();

	/**
	 * Zero-based position among matching elements; EditorSupport passes it straight to
	 * NodeList.item.
	 */
	public int getIndex();

	public SchemaField getSchemaField();

	public ContextType getContextType();

	/**
	 * @@return the contentPart
	 */
	public MessagePart.ContentPart getContentPart();

	/**
	 * @@param contentPart
	 *            the contentPart to set
	 */
	public void setContentPart( MessagePart.ContentPart contentPart );

}
