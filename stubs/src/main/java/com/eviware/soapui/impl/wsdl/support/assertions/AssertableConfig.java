// Stand-in for the host framework's access to the assertion configs of an assertable: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.assertions;

import java.util.List;

import com.eviware.soapui.config.TestAssertionConfig;

public interface AssertableConfig
{
    List<TestAssertionConfig> getAssertionList();

    TestAssertionConfig addNewAssertion();

    TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix );

    void removeAssertion( int ix );
}
