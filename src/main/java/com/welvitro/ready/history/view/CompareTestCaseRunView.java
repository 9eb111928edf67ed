package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * Compares a recorded run of a test case with its baseline.
 */
public class CompareTestCaseRunView extends CompareRunView {

    public CompareTestCaseRunView(WsdlTestCase modelItem) {
        super(modelItem);
    }
}
