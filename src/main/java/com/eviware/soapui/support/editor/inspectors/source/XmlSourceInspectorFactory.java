/*
 * Creates the XML source inspector for both request and response editors, but only when the editor
 * offers a view with id "Outline". That view is cast to the outline view type the inspector
 * listens to; otherwise null is returned, and the model item is not used.
 */
package com.eviware.soapui.support.editor.inspectors.source;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;

public class XmlSourceInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	public static final String INSPECTOR_ID = "Source";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public EditorInspector<?> createRequestInspector( Editor<?> editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView != null )
			return new XmlSourceInspector( outlineView );

		return null;
	}

	public EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )editor.getView( "Outline" );
		if( outlineView != null )
			return new XmlSourceInspector( outlineView );

		return null;
	}

}
