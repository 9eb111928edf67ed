/*
 * Builds an XmlSchemaDocInspector for request and response editors under the id "Schema Doc". Each
 * create method looks up the editor's "Outline" view and casts it to XmlOutlineEditorView. It
 * returns null when that view is missing, so the documentation inspector is only offered where an
 * outline view exists. The modelItem argument is ignored by both.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.schema;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.RequestInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.ResponseInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.model.ModelItem;

public class XmlSchemaDocInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	/**
	 * Same value that XmlSchemaDocInspector.getInspectorId returns.
	 */
	public static final String INSPECTOR_ID = "Schema Doc";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public XmlInspector createRequestInspector( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView == null )
			return null;

		return new XmlSchemaDocInspector( outlineView );
	}

	public XmlInspector createResponseInspector( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView == null )
			return null;

		return new XmlSchemaDocInspector( outlineView );
	}

}
