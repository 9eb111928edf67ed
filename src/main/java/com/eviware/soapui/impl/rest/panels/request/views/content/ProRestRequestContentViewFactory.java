/*
 * Supplies the content view for request editors. REST requests get a ProRestRequestContentView,
 * other HTTP requests get the plain HttpRequestContentView, and any other editor or model gets no
 * view.
 */
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.http.HttpRequestContentViewFactory;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;

/**
 * Pro version of {@link RestRequestContentViewFactory}
 * 
 */

public class ProRestRequestContentViewFactory extends HttpRequestContentViewFactory implements RequestEditorViewFactory 
{
    @SuppressWarnings( "rawtypes" )
	@Override
    public EditorView<?> createRequestEditorView( Editor<?> editor, ModelItem modelItem )
    {
        // Both checks guard the casts below, since each view needs an HttpRequestMessageEditor and
        // an HTTP request model.
        if ( (editor instanceof HttpRequestMessageEditor) && modelItem instanceof HttpRequestInterface )
        {
        	// Only models that also passed the HTTP check reach this test, so a REST model gets
        	// the Pro view and never the generic one.
        	if( modelItem instanceof RestRequestInterface ){
        		return new ProRestRequestContentView( (HttpRequestMessageEditor) editor, ( RestRequestInterface ) modelItem );
        	}
        	return new HttpRequestContentView( (HttpRequestMessageEditor) editor, ( HttpRequestInterface ) modelItem );
        }
        // Null tells the caller this factory has no view for the pair.
        return null;
    }
}
