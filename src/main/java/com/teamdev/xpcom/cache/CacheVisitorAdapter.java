package com.teamdev.xpcom.cache;

import java.util.Date;

import org.mozilla.interfaces.nsICacheDeviceInfo;
import org.mozilla.interfaces.nsICacheEntryInfo;
import org.mozilla.interfaces.nsICacheVisitor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Bridges the native cache visitor interface to CacheEntriesVisitor.
 */
class CacheVisitorAdapter implements nsICacheVisitor {
  private final CacheEntriesVisitor visitor;
  
  CacheVisitorAdapter(CacheEntriesVisitor visitor) {
    this.visitor = visitor;
  }

  public boolean visitDevice(String deviceName, nsICacheDeviceInfo info) {
    return false;
  }

  /**
   * Native timestamps are wrapped directly in Date. The visitor's result is returned unchanged,
   * which decides whether visiting goes on.
   */
  public boolean visitEntry(String key, nsICacheEntryInfo info) {
    CacheEntry cacheEntry = new CacheEntry(
        info.getClientID(),
        info.getDeviceID(),
        info.getKey(),
        info.getFetchCount(),
        new Date(info.getLastFetched()),
        new Date(info.getLastModified()),
        new Date(info.getExpirationTime()),
        info.getDataSize(),
        info.isStreamBased()
    );

    return visitor.visitEntries(cacheEntry);
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
