// Stand-in for the host framework's schema loader reading from a URL: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.net.URL;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.impl.wsdl.support.xsd.SchemaLoader;

public class UrlSchemaLoader implements SchemaLoader
{
    private final String baseURI;

    public UrlSchemaLoader( String baseURI )
    {
        this.baseURI = baseURI;
    }

    public XmlObject loadXmlObject( String url, XmlOptions options ) throws Exception
    {
        java.io.File f = new java.io.File( url );
        return f.exists() ? XmlObject.Factory.parse( f, options ) : XmlObject.Factory.parse( new URL( url ), options );
    }

    public String getBaseURI()
    {
        return baseURI;
    }
}
