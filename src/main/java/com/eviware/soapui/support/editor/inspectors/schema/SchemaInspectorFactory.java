/*
 * Creates a SchemaInspector for both request and response editors under two conditions. The
 * editor's document must carry a schema type system that is neither null nor the XmlBeans built-in
 * one, and the editor must offer a view with id "Outline". Both create methods run these checks in
 * the same order and return null as soon as one fails.
 */
package com.eviware.soapui.support.editor.inspectors.schema;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

public class SchemaInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory {
	/**
	 * Id that SchemaInspector hands to its superclass, so every created inspector reports this
	 * same id.
	 */
	public static final String INSPECTOR_ID = "Schema";
	
	public String getInspectorId() {
		return INSPECTOR_ID;
	}

	@SuppressWarnings("unchecked")
	public EditorInspector<?> createRequestInspector(Editor<?> editor, ModelItem modelItem) {
		// The editor's document is cast to XmlDocument, so an editor holding any other document
		// type throws ClassCastException here.
		SchemaTypeSystem typeSystem = ((XmlDocument) editor.getDocument()).getTypeSystem();
		// Compared by identity with the built-in type system; a document typed only by built-in
		// types has no schema of its own to display.
		if( typeSystem == null || typeSystem == XmlBeans.getBuiltinTypeSystem())
			return null;

		// The view registered as "Outline" is cast to XmlOutlineEditorView, which the inspector
		// needs in order to follow the outline's selection.
		XmlOutlineEditorView outlineEditorView = (XmlOutlineEditorView) editor.getView( "Outline" );
		if( outlineEditorView != null )
		{
			return new SchemaInspector( outlineEditorView );
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	public EditorInspector<?> createResponseInspector(Editor<?> editor, ModelItem modelItem) {
		SchemaTypeSystem typeSystem = ((XmlDocument) editor.getDocument()).getTypeSystem();
		if( typeSystem == null || typeSystem == XmlBeans.getBuiltinTypeSystem())
			return null;

		XmlOutlineEditorView outlineEditorView = (XmlOutlineEditorView) editor.getView( "Outline" );
		if( outlineEditorView != null )
		{
			return new SchemaInspector( outlineEditorView );
		}
		
		return null;
	}
}
