/*
 * Supplies the test step type that creates a file and waits for its removal: the constructor
 * registers its type id, label, description and icon, createNewTestStep builds a typed, named
 * config only after a license check, and buildTestStep wraps a stored config in a
 * CreateAndWaitForRemoveFileTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class CreateAndWaitForRemoveFileTestStepFactory extends LicenseDependentTestStepFactory {

    public static final String CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE = "CreateAndWaitForRemoveFile";

    public CreateAndWaitForRemoveFileTestStepFactory() {
        super( CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE, "Create File", "Create file and wait for removal", "/create_remove_step.png" );
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad ) {
		return new CreateAndWaitForRemoveFileTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor interceptor = new LicenseAnnotationMethodInterceptor();
        // The license requirement is built with both flags set to true; when canProceed says no,
        // the method falls through to return null rather than a config.
        if (interceptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        // True even without a license; a refusal only shows up later as a null config.
        return true;
    }
}
