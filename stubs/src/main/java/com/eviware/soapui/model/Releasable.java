// Stand-in for the host framework's releasable interface: written from this project's callers.
package com.eviware.soapui.model;

public interface Releasable
{
    void release();
}
