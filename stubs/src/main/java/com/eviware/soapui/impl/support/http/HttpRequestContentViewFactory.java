// Stand-in for the host framework's factory of HTTP request content views: written from this project's callers.
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;

public class HttpRequestContentViewFactory implements RequestEditorViewFactory
{
    public static final String VIEW_ID = "HTTP Content";

    public String getViewId()
    {
        return VIEW_ID;
    }

    public EditorView<?> createRequestEditorView( Editor<?> editor, ModelItem modelItem )
    {
        if( editor instanceof HttpRequestMessageEditor && modelItem instanceof HttpRequestInterface )
            return new HttpRequestContentView( ( HttpRequestMessageEditor )editor, ( HttpRequestInterface<?> )modelItem );
        return null;
    }
}
