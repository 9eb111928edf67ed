/*
 * Declares interface constants holding dotted key names for an access-token retrieval timeout, a
 * look-and-feel switch, a browser basic-auth switch and two authentication whitelists.
 */
package com.welvitro.ready.util;

public interface VmOptions {
    String OAUTH_ACCESS_TOKEN_RETRIEVAL_TIMEOUT = "oauth2.access.token.retrieval.timeout";
    String DISABLE_READY_API_LOOK_AND_FEEL = "disable.readyapi.look.and.feel";
    String DISABLE_JXBROWSER_BASIC_AUTH = "disable.jxbrowser.basic.auth";
    String SERVER_WHITELIST = "auth.server.whitelist";
    String DELEGATE_WHITELIST = "auth.negotiate.delegate.whitelist";
}
