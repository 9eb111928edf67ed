package com.teamdev.xpcom;

/**
 * Kind of proxy server, named after the URL scheme it serves (https uses SSL).
 */
public enum ProxyServerType {
    HTTP, SSL, FTP, SOCKS
}
