// Stand-in for the host framework's per-environment request data holder: written from this project's callers.
package com.eviware.soapui.environmentspec;

public interface AbstractRequestDataHolder
{
    void release();
}
