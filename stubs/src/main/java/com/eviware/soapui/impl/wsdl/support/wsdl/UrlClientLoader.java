// Stand-in for the host framework's loader of API definitions from a URL: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.wsdl;

public class UrlClientLoader extends UrlWsdlLoader
{
    public UrlClientLoader( String url )
    {
        super( url );
    }
}
