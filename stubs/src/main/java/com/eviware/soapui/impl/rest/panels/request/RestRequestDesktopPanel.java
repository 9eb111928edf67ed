// Stand-in for the host framework's desktop panel of a REST request: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

public class RestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<RestRequestInterface, RestRequestInterface>
{
    public RestRequestDesktopPanel( RestRequest request )
    {
        super( request, request );
    }
}
