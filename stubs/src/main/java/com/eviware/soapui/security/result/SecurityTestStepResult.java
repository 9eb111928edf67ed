// Stand-in for the host framework's security result: written from this project's callers.
package com.eviware.soapui.security.result;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class SecurityTestStepResult extends AbstractSecurityResult
{
    private final TestStep testStep;
    private final TestStepResult originalTestStepResult;
    private final List<SecurityScanResult> scanResults = new ArrayList<>();

    public SecurityTestStepResult( TestStep testStep, TestStepResult originalTestStepResult )
    {
        this.testStep = testStep;
        this.originalTestStepResult = originalTestStepResult;
        if( originalTestStepResult != null && originalTestStepResult.getStatus() == TestStepResult.TestStepStatus.FAILED )
            setStatus( ResultStatus.FAILED );
    }

    public TestStep getTestStep()
    {
        return testStep;
    }

    public String getSecurityTestStepName()
    {
        return testStep.getName();
    }

    public TestStepResult getOriginalTestStepResult()
    {
        return originalTestStepResult;
    }

    public List<SecurityScanResult> getSecurityScanResultList()
    {
        return scanResults;
    }

    public void addSecurityScanResult( SecurityScanResult result )
    {
        scanResults.add( result );
        setStatus( result.getStatus() );
        addMessage( result.getSecurityScanName() + ": " + result.getStatus() );
    }
}
