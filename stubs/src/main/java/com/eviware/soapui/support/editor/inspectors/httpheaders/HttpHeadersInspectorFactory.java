// Stand-in for the host framework's factory of HTTP headers inspectors: written from this project's
// callers.
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.types.StringToStringsMap;

public class HttpHeadersInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
    public static final String INSPECTOR_ID = "HTTP Headers";

    public String getInspectorId()
    {
        return INSPECTOR_ID;
    }

    public EditorInspector<?> createRequestInspector( Editor<?> editor, ModelItem modelItem )
    {
        if( !( modelItem instanceof AbstractHttpRequest ) )
            return null;
        final AbstractHttpRequest<?> request = ( AbstractHttpRequest<?> )modelItem;
        return new HttpHeadersInspector( new HttpHeadersInspector.HeadersModel()
        {
            public StringToStringsMap getHeaders()
            {
                return request.getRequestHeaders();
            }

            public void setHeaders( StringToStringsMap headers )
            {
                request.setRequestHeaders( headers );
            }

            public boolean isReadOnly()
            {
                return false;
            }
        } );
    }

    public EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem )
    {
        if( !( modelItem instanceof AbstractHttpRequest ) )
            return null;
        final AbstractHttpRequest<?> request = ( AbstractHttpRequest<?> )modelItem;
        return new HttpHeadersInspector( new HttpHeadersInspector.HeadersModel()
        {
            public StringToStringsMap getHeaders()
            {
                return request.getResponse() == null ? null : request.getResponse().getResponseHeaders();
            }

            public void setHeaders( StringToStringsMap headers )
            {
            }

            public boolean isReadOnly()
            {
                return true;
            }
        } );
    }
}
