/*
 * Holds an immutable snapshot of one cache entry's metadata. It is filled once through the
 * constructor and afterwards only read through getters. Instances are built by the visitor adapter
 * from native entry info, with timestamps already turned into Date objects, and are passed to a
 * CacheEntriesVisitor one at a time.
 */
package com.teamdev.xpcom.cache;

import java.util.Date;

public class CacheEntry {
  private final String clientID;
  private final String deviceID;
  private final String key;
  private final long fetchCount;
  private final Date lastFetched;
  private final Date lastModified;
  private final Date expirationTime;
  private final long dataSize;
  private final boolean streamBased;

  /**
   * Package-private, so entries come only from code in this package. The Date arguments are kept
   * as passed and the getters return those same objects, so mutating one changes what this entry
   * reports.
   */
  CacheEntry(
      String clientID, String deviceID, String key, long fetchCount,
      Date lastFetched, Date lastModified, Date expirationTime, long dataSize,
      boolean streamBased) {

    this.clientID = clientID;
    this.deviceID = deviceID;
    this.key = key;
    this.fetchCount = fetchCount;
    this.lastFetched = lastFetched;
    this.lastModified = lastModified;
    this.expirationTime = expirationTime;
    this.dataSize = dataSize;
    this.streamBased = streamBased;
  }

  public String getClientID() {
    return clientID;
  }

  public String getDeviceID() {
    return deviceID;
  }

  public String getKey() {
    return key;
  }

  public long getFetchCount() {
    return fetchCount;
  }

  public Date getLastFetched() {
    return lastFetched;
  }

  public Date getLastModified() {
    return lastModified;
  }

  public Date getExpirationTime() {
    return expirationTime;
  }

  public long getDataSize() {
    return dataSize;
  }

  public boolean getStreamBased() {
    return streamBased;
  }
}
