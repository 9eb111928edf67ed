// Stand-in for the host framework's test assertion interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestAssertion extends ModelItem
{
    String STATUS_PROPERTY = TestAssertion.class.getName() + "@status";
    String ERRORS_PROPERTY = TestAssertion.class.getName() + "@errors";
    String DISABLED_PROPERTY = TestAssertion.class.getName() + "@disabled";
    String CONFIGURATION_PROPERTY = TestAssertion.class.getName() + "@configuration";

    Assertable.AssertionStatus getStatus();

    AssertionError[] getErrors();

    boolean isAllowMultiple();

    boolean isConfigurable();

    boolean isClonable();

    boolean configure();

    String getLabel();

    boolean isDisabled();

    Assertable getAssertable();
}
