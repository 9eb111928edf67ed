// Stand-in for the browser engine's XPCOM interface nsIComponentRegistrar: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIComponentRegistrar extends nsISupports {
    String contractIDToCID(String contractId);
    void registerFactory(String classId, String className, String contractId, nsIFactory factory);
    void unregisterFactory(String classId, nsIFactory factory);
}
