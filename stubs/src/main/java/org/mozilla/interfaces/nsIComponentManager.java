// Stand-in for the browser engine's XPCOM interface nsIComponentManager: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIComponentManager extends nsISupports {
    nsISupports createInstanceByContractID(String contractId, nsISupports outer, String iid);
}
