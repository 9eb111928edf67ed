/*
 * Bridges the native cache walk to a CacheEntriesVisitor. The engine calls visitDevice for each
 * device and visitEntry for each entry, and each entry's info is copied into a CacheEntry before
 * the Java visitor sees it.
 */
package com.teamdev.xpcom.cache;

import java.util.Date;

import org.mozilla.interfaces.nsICacheDeviceInfo;
import org.mozilla.interfaces.nsICacheEntryInfo;
import org.mozilla.interfaces.nsICacheVisitor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

class CacheVisitorAdapter implements nsICacheVisitor {
  private final CacheEntriesVisitor visitor;
  
  CacheVisitorAdapter(CacheEntriesVisitor visitor) {
    this.visitor = visitor;
  }

  /**
   * Returning true for every device lets the walk continue into that device's entries, so the
   * visitor sees entries from all devices.
   */
  public boolean visitDevice(String deviceName, nsICacheDeviceInfo info) {
    return true;
  }

  /**
   * Native timestamps are in seconds and are converted to milliseconds for Date. The visitor's
   * result is returned unchanged, which decides whether visiting goes on.
   */
  public boolean visitEntry(String key, nsICacheEntryInfo info) {
    CacheEntry cacheEntry = new CacheEntry(
        info.getClientID(),
        info.getDeviceID(),
        info.getKey(),
        info.getFetchCount(),
        new Date(info.getLastFetched() * 1000L),
        new Date(info.getLastModified() * 1000L),
        new Date(info.getExpirationTime() * 1000L),
        info.getDataSize(),
        info.isStreamBased()
    );

    return visitor.visitEntries(cacheEntry);
  }

  /**
   * Delegates to the Mozilla helper so the engine can obtain its visitor interface from this Java
   * object.
   */
  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
