/*
 * Gives the value's schema type, its options and whether it is an XML attribute.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

import org.apache.xmlbeans.SchemaType;

/**
 * A particle holding simple content.
 */
public interface ContentEditorParticle extends FormEditorParticle
{
	String[] getOptions();

	SchemaType getSchemaType();

	boolean isAttribute();
}
