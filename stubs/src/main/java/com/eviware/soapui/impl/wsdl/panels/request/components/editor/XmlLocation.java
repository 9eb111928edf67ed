// Stand-in for the host framework's position in an XML editor (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public class XmlLocation extends com.eviware.soapui.support.editor.xml.XmlLocation
{
    public XmlLocation( int line, int column )
    {
        super( line, column );
    }

    public XmlLocation( int line, int column, XmlObject xmlObject, SchemaType schemaType, String documentation )
    {
        super( line, column, xmlObject, schemaType, documentation );
    }
}
