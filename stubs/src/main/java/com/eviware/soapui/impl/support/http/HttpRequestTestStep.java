// Stand-in for the host framework's interface of test steps that send an HTTP request: written from this project's callers.
package com.eviware.soapui.impl.support.http;

import java.util.List;
import java.util.Map;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

// The step holds the assertions of its request.
public interface HttpRequestTestStep extends TestStep, Assertable
{
    AbstractHttpRequest<?> getHttpRequest();

    TestRequest getTestRequest();

    TestAssertion getAssertionAt( int index );

    default TestAssertion addAssertion( String selection )
    {
        return getTestRequest().addAssertion( selection );
    }

    default void addAssertionsListener( AssertionsListener listener )
    {
        getTestRequest().addAssertionsListener( listener );
    }

    default void removeAssertionsListener( AssertionsListener listener )
    {
        getTestRequest().removeAssertionsListener( listener );
    }

    default int getAssertionCount()
    {
        return getTestRequest().getAssertionCount();
    }

    default void removeAssertion( TestAssertion assertion )
    {
        getTestRequest().removeAssertion( assertion );
    }

    default AssertionStatus getAssertionStatus()
    {
        return getTestRequest().getAssertionStatus();
    }

    default String getAssertableContent()
    {
        return getTestRequest().getAssertableContent();
    }

    default String getAssertableContentAsXml()
    {
        return getTestRequest().getAssertableContentAsXml();
    }

    default String getDefaultAssertableContent()
    {
        return getTestRequest().getDefaultAssertableContent();
    }

    default TestAssertionRegistry.AssertableType getAssertableType()
    {
        return getTestRequest().getAssertableType();
    }

    default List<TestAssertion> getAssertionList()
    {
        return getTestRequest().getAssertionList();
    }

    default TestAssertion getAssertionByName( String name )
    {
        return getTestRequest().getAssertionByName( name );
    }

    default Interface getInterface()
    {
        return getTestRequest().getInterface();
    }

    default TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return getTestRequest().cloneAssertion( source, name );
    }

    default Map<String, TestAssertion> getAssertions()
    {
        return getTestRequest().getAssertions();
    }

    default TestAssertion moveAssertion( int ix, int offset )
    {
        return getTestRequest().moveAssertion( ix, offset );
    }

    default TestStep getTestStep()
    {
        return this;
    }
}
