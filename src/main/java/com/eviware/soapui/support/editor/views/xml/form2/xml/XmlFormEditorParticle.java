package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Node;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

/**
 * A form editor particle backed by a node of the message's DOM.
 */
public interface XmlFormEditorParticle<T extends Node> extends FormEditorParticle
{
	XmlFormEditorParticle getParent();

	SchemaItem getSchemaItem();

	T getDomNode( boolean create );

	Node createChildNode( XmlFormEditorParticle particle );

	Node getRefNodeForInsert();

	void removeDomNode();

	void beforeSave();
}
