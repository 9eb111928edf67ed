// Stand-in for the host framework's response to a SOAP request: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

public class WsdlResponse extends BaseHttpResponse
{
    private final WsdlRequest wsdlRequest;

    public WsdlResponse( ExtendedHttpMethod httpMethod, WsdlRequest request, PropertyExpansionContext context )
    {
        super( httpMethod, request, context );
        this.wsdlRequest = request;
    }

    public WsdlRequest getRequest()
    {
        return wsdlRequest;
    }
}
