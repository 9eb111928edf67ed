package com.teamdev.xpcom;

/**
 * Supplies credentials when a proxy server asks for them; null means none.
 */
public interface PoxyAuthenticationHandler {
    ProxyServerAuthInfo authenticationRequired();
}
