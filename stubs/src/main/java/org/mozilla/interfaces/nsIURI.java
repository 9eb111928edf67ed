// Stand-in for the browser engine's XPCOM interface nsIURI: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIURI extends nsISupports {
    String getSpec();
    String getScheme();
    String getHost();
}
