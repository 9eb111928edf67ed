/*
 * Transaction-log filter that accepts a result only when its status is the same enum constant
 * given at construction; toString returns that status's own text.
 */
package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestStepResultStatusFilter implements TestStepResultFilter {

    private TestStepResult.TestStepStatus testStepStatus;

    public TestStepResultStatusFilter(TestStepResult.TestStepStatus testStepStatus) {
        this.testStepStatus = testStepStatus;
    }

    @Override
    public boolean accepts(TestStepResult testStepResult) {
        // Reference equality is enough here because the statuses are enum constants.
        if (testStepResult.getStatus() == testStepStatus) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return testStepStatus.toString();
    }

}
