// Stand-in for the host framework's SOAP request editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlRequest;

public class WsdlRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<WsdlRequest, WsdlRequest>
{
    public WsdlRequestDesktopPanel( WsdlRequest request )
    {
        super( request, request );
    }
}
