// Stand-in for the host framework's content view of a REST request (body and parameters): written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

public class RestRequestContentView extends HttpRequestContentView
{
    private final RestRequestInterface restRequest;

    public RestRequestContentView( AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor requestEditor,
                                   RestRequestInterface restRequest )
    {
        super( requestEditor, restRequest );
        this.restRequest = restRequest;
    }

    public RestRequestInterface getRestRequest()
    {
        return restRequest;
    }
}
