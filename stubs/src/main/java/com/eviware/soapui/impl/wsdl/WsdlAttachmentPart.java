// Stand-in for the host framework's attachment part of a SOAP message: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

public class WsdlAttachmentPart extends HttpAttachmentPart
{
    public WsdlAttachmentPart( String name, String[] contentTypes )
    {
        super( name, contentTypes );
    }
}
