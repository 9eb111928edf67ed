// Stand-in for the browser engine's XPCOM interface nsIServiceManager: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIServiceManager extends nsISupports {
    nsISupports getService(String classId, String iid);
    nsISupports getServiceByContractID(String contractId, String iid);
}
