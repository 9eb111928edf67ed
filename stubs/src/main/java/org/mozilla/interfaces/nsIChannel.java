// Stand-in for the browser engine's XPCOM interface nsIChannel: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIChannel extends nsISupports {
    nsIURI getURI();
}
