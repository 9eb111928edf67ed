// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

/** Wraps an XPath in a prefix and a suffix, for example "count( " + path + ")". */
public class DefaultXPathModifier implements XPathModifier
{
    private final String prefix;
    private final String suffix;

    public DefaultXPathModifier( String prefix, String suffix )
    {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String modifyXPath( String xpath )
    {
        return prefix + xpath + suffix;
    }
}
