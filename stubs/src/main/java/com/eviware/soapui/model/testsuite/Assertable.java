// Stand-in for the host framework's assertable interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;
import java.util.Map;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

public interface Assertable
{
    enum AssertionStatus
    {
        UNKNOWN, VALID, FAILED
    }

    TestAssertion addAssertion( String selection );

    void addAssertionsListener( AssertionsListener listener );

    int getAssertionCount();

    TestAssertion getAssertionAt( int index );

    void removeAssertionsListener( AssertionsListener listener );

    void removeAssertion( TestAssertion assertion );

    AssertionStatus getAssertionStatus();

    String getAssertableContent();

    String getAssertableContentAsXml();

    String getDefaultAssertableContent();

    TestAssertionRegistry.AssertableType getAssertableType();

    List<TestAssertion> getAssertionList();

    TestAssertion getAssertionByName( String name );

    ModelItem getModelItem();

    Interface getInterface();

    TestAssertion cloneAssertion( TestAssertion source, String name );

    Map<String, TestAssertion> getAssertions();

    TestAssertion moveAssertion( int ix, int offset );

    TestStep getTestStep();

    default String getAssertableMetadata()
    {
        return null;
    }
}
