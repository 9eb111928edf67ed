// Stand-in for the host framework's factory of XML source views: written from this project's
// callers.
package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;

public class XmlSourceEditorViewFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
    public static final String VIEW_ID = "Source";

    public String getViewId()
    {
        return VIEW_ID;
    }

    @SuppressWarnings( "unchecked" )
    public XmlEditorView createEditorView( XmlEditor editor )
    {
        return new XmlSourceEditorView<ModelItem>( editor, null );
    }

    @SuppressWarnings( "unchecked" )
    public EditorView<?> createRequestEditorView( Editor<?> editor, ModelItem modelItem )
    {
        return new XmlSourceEditorView<ModelItem>( ( XmlEditor<XmlDocument> )editor, modelItem );
    }

    @SuppressWarnings( "unchecked" )
    public EditorView<?> createResponseEditorView( Editor<?> editor, ModelItem modelItem )
    {
        XmlSourceEditorView<ModelItem> view = new XmlSourceEditorView<ModelItem>( ( XmlEditor<XmlDocument> )editor,
                modelItem );
        view.setEditable( false );
        return view;
    }
}
