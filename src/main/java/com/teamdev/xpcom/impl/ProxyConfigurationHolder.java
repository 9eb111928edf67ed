package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.ProxyConfiguration;

/**
 * Holds the one proxy configuration of the browser.
 */
public class ProxyConfigurationHolder {
    private static final ProxyConfiguration CONFIGURATION = new ProxyConfiguration();

    public static ProxyConfiguration getConfiguration() {
        return CONFIGURATION;
    }
}
