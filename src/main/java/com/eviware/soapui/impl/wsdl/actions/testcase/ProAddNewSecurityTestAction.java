/*
 * Overrides adding a security test so that, with license data present and not expired, the
 * automatic security wizard runs instead of the inherited behaviour.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.actions.wizard.AutobuildSecurityWizard;

public class ProAddNewSecurityTestAction extends AddNewSecurityTestAction {

    @Override
    public void perform(WsdlTestCase testCase, Object param) {
        // A missing or expired license falls through to the inherited perform.
        if (SoapUIPro.getLicenseData() != null) {
            if (!SoapUIPro.getLicenseData().isExpired()) {
                new AutobuildSecurityWizard().invokeDialog(testCase);
                return;
            }
        }
        super.perform(testCase, param);
    }
}
