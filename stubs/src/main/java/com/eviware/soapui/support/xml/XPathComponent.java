// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import com.eviware.soapui.support.types.StringToStringMap;

/** One name step of an XPath, "prefix:local[predicate]", with the prefix resolved through the declared namespaces. */
public class XPathComponent
{
    private final String prefix;
    private final String localName;
    private final String braces;
    private final String namespace;

    public XPathComponent( String step, StringToStringMap namespaces )
    {
        int ix = step.indexOf( '[' );
        braces = ix < 0 ? "" : step.substring( ix );
        String name = ix < 0 ? step : step.substring( 0, ix );
        ix = name.indexOf( ':' );
        prefix = ix < 0 ? null : name.substring( 0, ix );
        localName = ix < 0 ? name : name.substring( ix + 1 );
        namespace = prefix == null ? null : namespaces.get( prefix );
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getLocalName()
    {
        return localName;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getBraces()
    {
        return braces;
    }
}
