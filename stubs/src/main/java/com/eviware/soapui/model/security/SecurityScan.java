// Stand-in for the host framework's security scan interface: written from this project's callers.
package com.eviware.soapui.model.security;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanResult;

public interface SecurityScan extends ModelItem
{
    TestStep getTestStep();

    String getType();

    boolean isDisabled();

    SecurityScanResult run( TestStep testStep, SecurityTestRunContext context );
}
