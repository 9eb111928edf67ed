/*
 * Wraps the engine's network cache service behind one lazily created, process-wide object. The
 * constructor obtains a proxied nsICacheService once. Visiting wraps the caller's visitor in a
 * CacheVisitorAdapter, and each clear method passes one mode constant to evictEntries. Every
 * public operation is synchronized on the instance, so calls from different threads run one after
 * another.
 */
package com.teamdev.xpcom.cache;

import com.teamdev.xpcom.util.ProxyManager;

import org.mozilla.interfaces.nsICacheService;

public class CacheService {
  private static CacheService instance;
  private static final int MODE_ALL     = 0;
  private static final int MODE_MEMORY  = 1;
  private static final int MODE_DISK    = 2;
  private static final int MODE_FILE    = 3;
  private static final int MODE_OFFLINE = 4;

  private final nsICacheService cacheProxy;

  /**
   * The field is checked before and after taking the class lock, so later calls skip locking and
   * only one construction happens under the lock.
   */
  public static CacheService getInstance() {

    if (null == instance) {
      synchronized (CacheService.class) {
        if (null == instance) {
          instance = new CacheService();
        }
      }
    }

    return instance;
  }

  private CacheService() {
    cacheProxy = ProxyManager.getInstance()
        .proxyForService(
            SERVICE_CONTRACT_ID,
            nsICacheService.class
        );
  }

  /**
   * Each native entry reaches the visitor as a CacheEntry, and the visitor's boolean reply goes
   * back to the native walk.
   */
  public synchronized void visitCacheDivices(CacheEntriesVisitor visitor) {
    cacheProxy.visitEntries(
        new CacheVisitorAdapter(visitor)
    );
  }

  public synchronized void clearAll() {
    cacheProxy.evictEntries(MODE_ALL);
  }

  public synchronized void clearOnDiskEntries() {
    cacheProxy.evictEntries(MODE_DISK);
  }

  public synchronized void clearMemoryEntries() {
    cacheProxy.evictEntries(MODE_MEMORY);
  }

  public synchronized void clearFileEntries() {
    cacheProxy.evictEntries(MODE_FILE);
  }

  public synchronized void clearOfflineEntries() {
    cacheProxy.evictEntries(MODE_OFFLINE);
  }

  private final static String SERVICE_CONTRACT_ID = "@mozilla.org/network/cache-service;1";
}
