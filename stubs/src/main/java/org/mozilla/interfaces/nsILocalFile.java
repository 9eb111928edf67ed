// Stand-in for the browser engine's XPCOM interface nsILocalFile: only the members this project uses.
package org.mozilla.interfaces;

public interface nsILocalFile extends nsISupports {
}
