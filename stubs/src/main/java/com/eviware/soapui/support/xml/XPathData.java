// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

/** An XPath split in its namespace declarations, its path and, for an attribute, the attribute name. */
public class XPathData
{
    private final String namespaces;
    private final String path;
    private final String attributeName;

    public XPathData( String namespaces, String path, String attributeName )
    {
        this.namespaces = namespaces;
        this.path = path;
        this.attributeName = attributeName;
    }

    public String getNamespaces()
    {
        return namespaces;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isAttribute()
    {
        return attributeName != null;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    /** The full XPath: the namespace declarations, then the path, then the attribute step if any. */
    public String getXPath()
    {
        return namespaces + path + ( attributeName == null ? "" : "/@" + attributeName );
    }

    /** Equal when the full XPaths are, so paths built for the same node of two documents match as map keys. */
    @Override
    public boolean equals( Object o )
    {
        return o instanceof XPathData && getXPath().equals( ( ( XPathData )o ).getXPath() );
    }

    @Override
    public int hashCode()
    {
        return getXPath().hashCode();
    }

    @Override
    public String toString()
    {
        return getXPath();
    }
}
