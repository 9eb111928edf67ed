/*
 * Holds one step result: the step name, its status, the time taken and its messages, all read once
 * from the TestStepResult at construction. The step status is exposed under the name
 * assertionStatus.
 */
package com.welvitro.ready.testserver.model;

import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestStepResultReport {

    private final String testStepName;
    private final TestStepResult.TestStepStatus assertionStatus;
    private final Long timeTaken;
    private final String[] messages;

    public TestStepResultReport( TestStepResult testStepResult) {

        testStepName    = testStepResult.getTestStep().getName();
        // The array reference is stored and later returned by getMessages without any copy made in
        // this class.
        messages        = testStepResult.getMessages();
        assertionStatus = testStepResult.getStatus();
        timeTaken       = testStepResult.getTimeTaken();
    }

    public String getTestStepName() {
        return testStepName;
    }

    public TestStepResult.TestStepStatus getAssertionStatus() {
        return assertionStatus;
    }

    public Long getTimeTaken() {
        return timeTaken;
    }

    public String[] getMessages(){
        return messages;
    }
}
