/*
 * Menu action on a security test that opens the automatic security-scan wizard for the test case
 * that owns that test.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.actions.wizard.AutobuildSecurityWizard;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class GenerateSecurityScansAction extends AbstractSoapUIAction<SecurityTest> {
    public static final String SOAPUI_ACTION_ID = "GenerateSecurityScansAction";

    public GenerateSecurityScansAction() {
        super("Generate security scans", "Generates security scans for this security test");
    }

    @Override
    public void perform(SecurityTest securityTest, Object param) {
        // The wizard takes the owning test case, not the security test itself.
        new AutobuildSecurityWizard().invokeDialog(securityTest.getTestCase());
    }
}
