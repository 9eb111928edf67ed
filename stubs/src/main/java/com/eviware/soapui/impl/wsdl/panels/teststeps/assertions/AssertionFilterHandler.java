// Stand-in for the host framework's hook that lets an assertions panel filter the shown messages: written from
// this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

public interface AssertionFilterHandler
{
    boolean canShowFilter();

    void filterItems( TestAssertion selectedAssertion, String command );
}
