/*
 * Supplies the data generator test step type: createNewTestStep returns a fresh config typed
 * datagen and carrying the given name once a license check passes, and buildTestStep wraps a
 * stored config of that type in a WsdlDataGeneratorTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class DataGeneratorStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATAGENERATOR_TYPE = "datagen";

    public DataGeneratorStepFactory() {
        super(DATAGENERATOR_TYPE, "DataGen", "Generates Property Values", "/datagen_step.png");
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new WsdlDataGeneratorTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor intercerptor =  new LicenseAnnotationMethodInterceptor();
        // Both requirement flags are set to true in one chain; a refused check yields null, so the
        // caller gets no config to add.
        if( intercerptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)) ) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(DATAGENERATOR_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        // Always true; the license only matters once a step is actually created.
        return true;
    }
}
