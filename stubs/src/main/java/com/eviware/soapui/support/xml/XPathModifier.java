// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

public interface XPathModifier
{
    String modifyXPath( String xpath );
}
