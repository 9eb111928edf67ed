// Stand-in for the browser engine's XPCOM interface nsICacheEntryInfo: only the members this project uses.
package org.mozilla.interfaces;

public interface nsICacheEntryInfo extends nsISupports {
    String getClientID();
    String getDeviceID();
    String getKey();
    int getFetchCount();
    long getLastFetched();
    long getLastModified();
    long getExpirationTime();
    long getDataSize();
    boolean isStreamBased();
}
