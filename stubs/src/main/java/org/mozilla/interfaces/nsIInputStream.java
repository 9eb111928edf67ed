// Stand-in for the browser engine's XPCOM interface nsIInputStream: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIInputStream extends nsISupports {
    long available();
    void close();
    boolean isNonBlocking();
    long read(byte[] buffer, long count);
    long readSegments(long writer, long closure, long count);
}
