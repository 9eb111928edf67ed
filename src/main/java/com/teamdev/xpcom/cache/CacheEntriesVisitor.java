package com.teamdev.xpcom.cache;

/**
 * Callback for CacheService.visitCacheDivices.
 */
public interface CacheEntriesVisitor {

  /**
   * This method is called for every cache entry
   * @param cacheEntry cache entry
   */
  boolean visitEntries(CacheEntry cacheEntry);

}
