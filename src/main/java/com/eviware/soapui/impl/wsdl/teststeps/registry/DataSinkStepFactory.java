/*
 * Supplies the data sink test step type: the constructor hands the base factory its type id,
 * label, description and icon, createNewTestStep builds a named datasink config only after a
 * license check passes, and buildTestStep wraps a stored config in a WsdlDataSinkTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class DataSinkStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATASINK_TYPE = "datasink";

    public DataSinkStepFactory() {
        super(DATASINK_TYPE, "Data Sink", "Writes a number of properties to an external data source", "/datasink_step.png");
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new WsdlDataSinkTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor intercerptor =  new LicenseAnnotationMethodInterceptor();
        // The check asks for both flags set to true; on refusal nothing is built and null is
        // returned.
        if( intercerptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)) ) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(DATASINK_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        // Does not consult the license, unlike createNewTestStep.
        return true;
    }
}
