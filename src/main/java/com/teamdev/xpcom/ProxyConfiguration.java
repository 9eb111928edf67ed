/*
 * Both methods synchronize on this object, so a handler set on one thread is seen by another.
 */
package com.teamdev.xpcom;

import java.util.EnumMap;
import java.util.Map;

/**
 * Proxy settings of the browser: an authentication handler per proxy type.
 */
public class ProxyConfiguration {
    /**
     * A type with no handler set maps to null.
     */
    private final Map<ProxyServerType, PoxyAuthenticationHandler> handlers = new EnumMap<>(ProxyServerType.class);

    public synchronized PoxyAuthenticationHandler getProxyAuthenticationHandler(ProxyServerType type) {
        return handlers.get(type);
    }

    public synchronized void setProxyAuthenticationHandler(ProxyServerType type, PoxyAuthenticationHandler handler) {
        handlers.put(type, handler);
    }
}
