/*
 * Supplies the send mail test step type: the constructor registers its type id, label, description
 * and icon, createNewTestStep builds a typed, named config once a license check passes, and
 * buildTestStep wraps a stored config in a SendMailTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.SendMailTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class SendMailTestStepFactory extends LicenseDependentTestStepFactory {
    /**
     * Private, so other classes cannot read this type id from here.
     */
    private static final String SENDMAIL_TESTSTEP_TYPE = "sendmailteststep";

    public SendMailTestStepFactory() {
        super(SENDMAIL_TESTSTEP_TYPE, "Send Mail", "Sends an email", "/send_mail_step.png");
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new SendMailTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor interceptor = new LicenseAnnotationMethodInterceptor();
        // Both flags are set to true; on refusal the method returns null and no step config
        // exists.
        if (interceptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(SENDMAIL_TESTSTEP_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        return true;
    }
}
