// Stand-in for the browser engine's XPCOM interface nsIPrefService: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIPrefService extends nsISupports {
    nsIPrefBranch getBranch(String root);
    nsIPrefBranch getDefaultBranch(String root);
    void savePrefFile(nsILocalFile file);
}
