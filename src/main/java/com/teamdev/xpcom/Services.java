package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.UnknownContentHandlingService;
import com.teamdev.jxbrowser1.impl.download.ContentHandlingServices;
import com.teamdev.xpcom.impl.ProxyConfigurationHolder;

/**
 * Utility class to provide common access to the internal browser services.
 *
 */
public final class Services {

  /**
   * Provides access to the ProxyConfiguration object.
   *
   * @return ProxyConfiguration object
   */
  public static ProxyConfiguration getProxyConfiguration() {
    // Static-only facade, so callers reach these services without depending on the impl packages.
    return ProxyConfigurationHolder.getConfiguration();
  }

  /**
   * Returns default implementation of Unknown content handlers.
   *
   * @return service implementation
   */
  public static UnknownContentHandlingService getUnknownContentHandlerService() {
    return ContentHandlingServices.getInstance();
  }
}
