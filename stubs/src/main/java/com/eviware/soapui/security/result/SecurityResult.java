// Stand-in for the host framework's security result interface: written from this project's callers.
package com.eviware.soapui.security.result;

public interface SecurityResult
{
    enum ResultStatus
    {
        INITIALIZED, UNKNOWN, OK, FAILED, CANCELED, SKIPPED
    }

    ResultStatus getStatus();

    ResultStatus getLogIconStatus();

    ResultStatus getExecutionProgressStatus();

    String getSecurityTestLog();
}
