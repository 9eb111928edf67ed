// Stand-in for the host framework's test step interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.Operation;

public interface OperationTestStep extends TestStep
{
    Operation getOperation();
}
