// Stand-in for the host framework's panel builder of REST requests: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.RestRequest;

public class RestRequestPanelBuilder extends EmptyPanelBuilder<RestRequest>
{
    @Override
    public boolean hasDesktopPanel()
    {
        return true;
    }

    @Override
    public RestRequestDesktopPanel buildDesktopPanel( RestRequest modelItem )
    {
        return new RestRequestDesktopPanel( modelItem );
    }
}
