// Stand-in for the host framework's XPath reference container: written from this project's callers.
package com.eviware.soapui.model.support;

public interface XPathReferenceContainer
{
    XPathReference[] getXPathReferences();
}
