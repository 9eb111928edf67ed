// Stand-in for the host framework's test property interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.testsuite.TestStep;

public interface TestStepProperty extends TestProperty
{
    TestStep getTestStep();
}
