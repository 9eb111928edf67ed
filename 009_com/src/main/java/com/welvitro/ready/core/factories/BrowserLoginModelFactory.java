/*
 * Static factory for the two BrowserLoginModel setups. The license login has a fixed client id and
 * no state, and the virt-server login takes the client id and state from the caller; the two
 * differ in authorize and token paths and in scopes.
 */
package com.welvitro.ready.core.factories;

import com.welvitro.ready.core.model.BrowserLoginModel;

import java.util.Optional;

public class BrowserLoginModelFactory {

    private BrowserLoginModelFactory() {}

    public static BrowserLoginModel getLicenseBrowserLoginModel(String endpoint) {
        return new BrowserLoginModel(endpoint, "readyapi", Optional.empty(),
                "/oauth2/authorize",
                "/oauth2/token",
                "openid profile");
    }

    public static BrowserLoginModel getVirtServerBrowserLoginModel(String endpoint, String clientId, Optional<String> state) {
        return new BrowserLoginModel(endpoint, clientId, state,
                "/v1/authorize",
                "/v1/token",
                "openid offline_access email profile");
    }
}
