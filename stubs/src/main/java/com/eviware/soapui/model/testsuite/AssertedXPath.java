// Stand-in for the host framework's asserted XPath interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface AssertedXPath
{
    String getPath();

    TestAssertion getAssertion();

    String getLabel();

    org.apache.xmlbeans.XmlObject getAssertedContent();
}
