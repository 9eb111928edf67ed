// Stand-in for the host framework's content view of a REST test request: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

public class RestTestRequestContentView extends RestRequestContentView
{
    public RestTestRequestContentView( AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor requestEditor,
                                       RestRequestInterface restRequest )
    {
        super( requestEditor, restRequest );
    }
}
