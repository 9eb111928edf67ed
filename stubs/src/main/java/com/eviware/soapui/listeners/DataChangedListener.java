// Stand-in for the host framework's data change listener: written from this project's callers.
package com.eviware.soapui.listeners;

public interface DataChangedListener
{
    void dataChanged();
}
