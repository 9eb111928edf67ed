package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Chooses the test step results a transaction log shows.
 */
public interface TestStepResultFilter {

    boolean accepts(TestStepResult testStepResult);
}
