/*
 * Builds a SchemaInspector for request and response editors under the id "Schema". Both create
 * methods do the same thing. They fetch the editor's view registered as "Outline", cast it to
 * XmlOutlineEditorView and return null when the view is absent, so this inspector exists only
 * alongside an outline view. The modelItem argument is not used.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.schema;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.RequestInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.ResponseInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.model.ModelItem;

public class SchemaInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	/**
	 * Same value that SchemaInspector.getInspectorId returns.
	 */
	public static final String INSPECTOR_ID = "Schema";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public XmlInspector createRequestInspector( XmlEditor editor, ModelItem modelItem )
	{
		// A view registered as "Outline" that is not an XmlOutlineEditorView makes this cast throw
		// ClassCastException.
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView == null )
			return null;

		return new SchemaInspector( outlineView );
	}

	public XmlInspector createResponseInspector( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView == null )
			return null;

		return new SchemaInspector( outlineView );
	}

}
