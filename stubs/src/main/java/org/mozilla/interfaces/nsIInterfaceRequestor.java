// Stand-in for the browser engine's XPCOM interface nsIInterfaceRequestor: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIInterfaceRequestor extends nsISupports {
    nsISupports getInterface(String iid);
}
