// Stand-in for the host framework's enumeration of path languages: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

public enum PathLanguage
{
    XPATH, XQUERY, JSONPATH;

    // JSON content is addressed with JSONPath, anything else with XPath
    public static PathLanguage forContent( String content )
    {
        String c = content == null ? "" : content.trim();
        return c.startsWith( "{" ) || c.startsWith( "[" ) ? JSONPATH : XPATH;
    }
}
