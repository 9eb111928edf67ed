// Stand-in for the host framework's compared test step result marker: written from this project's callers.
package com.eviware.soapui.tools.history;

import com.eviware.soapui.model.testsuite.TestStepResult;

public interface ComparedTestStepResult extends TestStepResult
{
}
