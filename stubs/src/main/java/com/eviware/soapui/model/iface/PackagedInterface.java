// Stand-in for the host framework's interface (service) interface: written from this project's callers.
package com.eviware.soapui.model.iface;

public interface PackagedInterface extends Interface
{
    String getPackage();
}
