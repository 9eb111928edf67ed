/*
 * Creates the table inspector for request and response editors alike, binding it to the editor's
 * "Outline" view. Both factory methods return null when that view or its outline table is absent,
 * so no table inspector is created for that editor.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.table;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.RequestInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.ResponseInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.model.ModelItem;

public class TableInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{

	public static final String INSPECTOR_ID = "Table";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public XmlInspector createRequestInspector( XmlEditor editor, ModelItem modelItem )
	{
		// The view registered as "Outline" is cast to XmlOutlineEditorView, because TableInspector
		// needs its outline table and enabled events.
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );

		// TableInspector reads getOutlineTable() in its constructor, so a missing outline table
		// has to be caught here.
		if( outlineView == null || outlineView.getOutlineTable() == null )
			return null;

		return new TableInspector( outlineView, editor );
	}

	public XmlInspector createResponseInspector( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );

		if( outlineView == null || outlineView.getOutlineTable() == null )
			return null;

		return new TableInspector( outlineView, editor );
	}

}
