// Stand-in for the browser engine's XPCOM interface nsICacheVisitor: only the members this project uses.
package org.mozilla.interfaces;

public interface nsICacheVisitor extends nsISupports {
    boolean visitDevice(String deviceName, nsICacheDeviceInfo info);
    boolean visitEntry(String key, nsICacheEntryInfo info);
}
