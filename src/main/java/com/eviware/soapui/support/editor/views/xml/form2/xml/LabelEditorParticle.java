package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Node;

/**
 * A particle shown as a read-only label, for instance a note or an item the form cannot edit.
 */
public class LabelEditorParticle extends AbstractXmlFormEditorParticle<Node>
{
	private final String label;

	public LabelEditorParticle( SchemaItem schemaItem, XmlFormEditorParticle parent, String label, String description )
	{
		super( schemaItem, null, parent, Type.LABEL );
		this.label = label;
		setDescription( description );
	}

	@Override
	public String getName()
	{
		return label;
	}

	@Override
	protected XmlFormEditorParticle[] getChildren()
	{
		return new XmlFormEditorParticle[0];
	}
}
