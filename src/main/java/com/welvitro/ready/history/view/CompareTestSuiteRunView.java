package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;

/**
 * Compares a recorded run of a test suite with its baseline.
 */
public class CompareTestSuiteRunView extends CompareRunView {

    public CompareTestSuiteRunView(WsdlTestSuite modelItem) {
        super(modelItem);
    }
}
