package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Told when a step has run.
 */
public interface TestStepResultListener {

    void afterTestStepRun(TestStepResult result);
}
