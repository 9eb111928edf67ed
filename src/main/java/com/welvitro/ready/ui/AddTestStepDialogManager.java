package com.welvitro.ready.ui;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;

/**
 * Adds a new step of a factory's type to a test case, through a dialog where the type needs one.
 */
public interface AddTestStepDialogManager {
    void createAddTestStepDialog(WsdlTestStepFactory factory, WsdlTestCase testCase, Object actions);

    void createAddTestStepDialog(WsdlTestStepFactory factory, WsdlTestCase testCase, ReadyApiActions readyApiActions);
}
