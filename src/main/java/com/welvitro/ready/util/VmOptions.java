/*
 * Defines the dotted key strings for runtime options as shared constants, so each key is spelled
 * in one place.
 */
package com.welvitro.ready.util;

/**
 * Interface fields are implicitly public, static and final, so each key here is a compile-time
 * constant usable in switch cases and annotations.
 */
public interface VmOptions {

    public static final String OAUTH_ACCESS_TOKEN_RETRIEVAL_TIMEOUT = "oauth2.access.token.retrieval.timeout";
    public static final String DISABLE_READY_API_LOOK_AND_FEEL = "disable.readyapi.look.and.feel";
    public static final String DISABLE_JXBROWSER_BASIC_AUTH = "disable.jxbrowser.basic.auth";
    public static final String SERVER_WHITELIST = "auth.server.whitelist";
    public static final String DELEGATE_WHITELIST = "auth.negotiate.delegate.whitelist";
    public static final String UI_SCALING = "readyapi.ui.scaling";

}
