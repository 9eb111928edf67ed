/*
 * Immutable holder: both values are fixed at construction and stored as given, null included.
 */
package com.teamdev.xpcom;

/**
 * User name and password for a proxy server.
 */
public class ProxyServerAuthInfo {
    private final String userName;
    private final String password;

    public ProxyServerAuthInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
