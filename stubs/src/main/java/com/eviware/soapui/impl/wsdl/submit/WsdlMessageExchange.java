// Stand-in for the host framework's SOAP message exchange interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Response;

public interface WsdlMessageExchange extends MessageExchange
{
    WsdlOperation getOperation();

    Response getResponse();

    SoapVersion getSoapVersion();

    String getProperty( String name );

    default long getResponseContentLength()
    {
        String c = getResponseContent();
        return c == null ? 0 : c.length();
    }

    default String getRequestContentType()
    {
        return getSoapVersion() == null ? null : getSoapVersion().getContentType();
    }

    default String getResponseMetadata()
    {
        return null;
    }

    default String getRequestMetadata()
    {
        return null;
    }
}
