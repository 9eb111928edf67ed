/*
 * Supplies an XmlSchemaDocInspector to request and response editors alike, using the same rules
 * for both sides. Creation requires an XmlDocument whose type system is set and is not the
 * XmlBeans built-in system. The editor must also expose an outline view under the id "Outline". In
 * every other case the factory returns null, and that editor gets no documentation inspector.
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

public class XmlSchemaDocInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory {
	/**
	 * Id passed to the XmlSchemaDocInspector superclass; it contains a space, unlike the id of the
	 * schema inspector.
	 */
	public static final String INSPECTOR_ID = "Schema Doc";
	
	public String getInspectorId() {
		return INSPECTOR_ID;
	}

	@SuppressWarnings("unchecked")
	public EditorInspector<?> createRequestInspector(Editor<?> editor, ModelItem modelItem) {
		// Assumes the editor's document is an XmlDocument; any other document makes this cast
		// throw.
		SchemaTypeSystem typeSystem = ((XmlDocument) editor.getDocument()).getTypeSystem();
		// A missing type system, or one consisting only of built-in types, offers no schema
		// documentation, so no inspector is created.
		if( typeSystem == null || typeSystem == XmlBeans.getBuiltinTypeSystem())
			return null;

		// Returns null when the editor has no view under "Outline"; a view of another class under
		// that id would make this cast throw.
		XmlOutlineEditorView outlineEditorView = (XmlOutlineEditorView) editor.getView( "Outline" );
		if( outlineEditorView != null )
		{
			return new XmlSchemaDocInspector( outlineEditorView );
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
			return new XmlSchemaDocInspector( outlineEditorView );
		}
		
		return null;
	}
}
