// Stand-in for the browser engine's XPCOM interface nsIStringInputStream: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIStringInputStream extends nsIInputStream {
    void setData(String data, int length);
}
