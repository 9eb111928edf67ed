/*
 * Supplies the assertion test step type: createNewTestStep makes a config typed and named for it
 * once a license check passes, and buildTestStep turns a stored config into an AssertionTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class AssertionTestStepFactory extends LicenseDependentTestStepFactory {
    public static final String ASSERTION_TESTSTEP_TYPE = "assertionteststep";

    public AssertionTestStepFactory() {
        super(ASSERTION_TESTSTEP_TYPE, "Assertion", "Asserts Properties in other Test Steps", "/unknown_assertions_step.png");
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new AssertionTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor intercerptor =  new LicenseAnnotationMethodInterceptor();
        // Both requirement flags are set to true in one setter chain; if canProceed refuses, no
        // config is built and callers get null instead.
        if( intercerptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)) ) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(ASSERTION_TESTSTEP_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        // Answers true without checking the license, so the license gate sits in createNewTestStep
        // alone.
        return true;
    }
}
