// Stand-in for the host framework's exchange of a sent SOAP request and its response: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.transports.http.WsdlResponse;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.Attachment;

public class WsdlResponseMessageExchange extends AbstractHttpResponseMessageExchange<WsdlRequest> implements WsdlMessageExchange
{
    public WsdlResponseMessageExchange( WsdlRequest request )
    {
        super( request );
    }

    public WsdlOperation getOperation()
    {
        return request.getOperation();
    }

    public WsdlResponse getResponse()
    {
        return ( WsdlResponse )response;
    }

    public SoapVersion getSoapVersion()
    {
        return request.getSoapVersion();
    }

    public String getProperty( String name )
    {
        return getProperties().get( name );
    }

    public Attachment[] getRequestAttachments()
    {
        return request.getAttachments();
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return request.getAttachmentsForPart( partName );
    }
}
