// Stand-in for the host framework's test step result interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.io.PrintWriter;

public interface TestStepResult
{
    enum TestStepStatus
    {
        UNKNOWN, OK, FAILED, CANCELED
    }

    TestStepStatus getStatus();

    TestStep getTestStep();

    String[] getMessages();

    Throwable getError();

    long getTimeTaken();

    long getTimeStamp();

    long getSize();

    void writeTo( PrintWriter writer );

    void discard();

    boolean isDiscarded();
}
