// Stand-in for the browser engine's XPCOM interface nsIIOService: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIIOService extends nsISupports {
    nsIURI newURI(String spec, String charset, nsIURI base);
    nsIURI newFileURI(nsILocalFile file);
}
