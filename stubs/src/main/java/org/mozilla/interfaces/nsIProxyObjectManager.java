// Stand-in for the browser engine's XPCOM interface nsIProxyObjectManager: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIProxyObjectManager extends nsISupports {
    nsISupports getProxyForObject(nsIThread target, String iid, nsISupports object, int proxyType);
}
