// Stand-in for the host framework's project save status: written from this project's callers.
package com.eviware.soapui.model.project;

public enum SaveStatus
{
    SUCCESS, FAILED, CANCELLED, DONT_SAVE
}
