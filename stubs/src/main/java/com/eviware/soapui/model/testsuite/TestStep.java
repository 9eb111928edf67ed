// Stand-in for the host framework's test step interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.iface.Operation;

public interface TestStep extends TestModelItem, ResultContainer
{
    String DISABLED_PROPERTY = TestStep.class.getName() + "@disabled";

    TestCase getTestCase();

    String getLabel();

    boolean isDisabled();

    void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception;

    TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext );

    boolean cancel();

    void finish( TestCaseRunner testRunner, TestCaseRunContext testRunContext );
}
