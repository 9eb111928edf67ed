// Stand-in for the host framework's model execution state: written from this project's callers.
package com.eviware.soapui.model;

public enum ExecutionState
{
    NOT_RUN, RUNNING, PASSED, FAILED, CANCELED
}
