package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;

import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * Reflects the Factory pattern
 *
 */
public class XpcomThreadFactory {
  public XpcomThreadFactory() {
  }

  /**
   * Creates the instance of {@link com.teamdev.xpcom.XpcomThread}
   *
   * @param provider - location provider for gecko
   * @return instance of {@link com.teamdev.xpcom.XpcomThread}
   */
  public XpcomThread newXpcomThread(IAppFileLocProvider provider) {
    if (PlatformContext.isMacOS()) {
      return new MacXPCOMMessageLoopThread(provider);
    }
    return new XpcomMessageLoopThread(provider);
  }
}
