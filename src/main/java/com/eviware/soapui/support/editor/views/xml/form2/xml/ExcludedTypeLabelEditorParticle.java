package com.eviware.soapui.support.editor.views.xml.form2.xml;

/**
 * Label for an element whose type is excluded from form editing.
 */
public class ExcludedTypeLabelEditorParticle extends LabelEditorParticle
{
	public ExcludedTypeLabelEditorParticle( SchemaItem schemaItem, XmlFormEditorParticle parent )
	{
		super( schemaItem, parent, schemaItem.getName().getLocalPart(), "Type [" + schemaItem.getSchemaType().getName()
				+ "] is excluded from form editing" );
	}
}
