// Stand-in for the host framework's assertions listener: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface AssertionsListener
{
    void assertionAdded( TestAssertion assertion );

    void assertionRemoved( TestAssertion assertion );

    void assertionMoved( TestAssertion assertion, int ix, int offset );
}
