/*
 * Supplies the data source test step type: createNewTestStep returns a new config typed datasource
 * and named as asked, but only when the license check passes, while buildTestStep turns a stored
 * config into a WsdlDataSourceTestStep for the test case.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class DataSourceStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATASOURCE_TYPE = "datasource";

    public DataSourceStepFactory() {
        super(DATASOURCE_TYPE, "Data Source", "Reads a number of properties from an external data source", "/datasource_step.png");
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new WsdlDataSourceTestStep(testCase, config, forLoad);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor intercerptor =  new LicenseAnnotationMethodInterceptor();
        // Both requirement flags are switched on in a single chain; a refused check skips the
        // config and the method returns null.
        if( intercerptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)) ) {
            TestStepConfig testStep = TestStepConfig.Factory.newInstance();
            testStep.setType(DATASOURCE_TYPE);
            testStep.setName(name);
            return testStep;
        }

        return null;
    }

    @Override
    public boolean canCreate() {
        // Reports true without a license check; that check runs for each created step.
        return true;
    }
}
