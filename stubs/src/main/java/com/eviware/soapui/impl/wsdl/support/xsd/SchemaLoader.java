// Stand-in for the host framework's schema loader interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.xsd;

import org.apache.xmlbeans.XmlObject;

public interface SchemaLoader
{
    XmlObject loadXmlObject( String url, org.apache.xmlbeans.XmlOptions options ) throws Exception;

    String getBaseURI();
}
