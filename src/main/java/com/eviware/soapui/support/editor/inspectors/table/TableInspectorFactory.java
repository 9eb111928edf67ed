/*
 * Creates table inspectors for request and response editors that have an "Outline" view, and
 * returns null otherwise. The model item handed on decides drag support: a request inspector
 * receives it only for a mock response, a response inspector only for a test request, and every
 * other case passes null, so TableInspector leaves dragging off.
 */
package com.eviware.soapui.support.editor.inspectors.table;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class TableInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	public static final String INSPECTOR_ID = "Table";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public EditorInspector<?> createRequestInspector( Editor<?> editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView != null )
			return new TableInspector( outlineView, ( XmlEditor )editor, modelItem instanceof WsdlMockResponse ? modelItem
					: null );

		return null;
	}

	public EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView != null )
			return new TableInspector( outlineView, ( XmlEditor )editor, modelItem instanceof WsdlTestRequest ? modelItem
					: null );

		return null;
	}

}
