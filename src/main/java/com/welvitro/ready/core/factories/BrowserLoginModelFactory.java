/*
 * Builds the three BrowserLoginModel presets for browser login, which differ in authorize and
 * token paths, scopes, client id, state, audience and redirect URI.
 */
package com.welvitro.ready.core.factories;

import com.welvitro.ready.core.model.BrowserLoginModel;

import java.util.Optional;

public class BrowserLoginModelFactory
{
    public static final String DEFAULT_REDIRECT_URI = "readyapi://oauth/callback";

    private BrowserLoginModelFactory()
    {
    }

    /**
     * Fixed client id and no state; the empty audience means BrowserLoginService sends no audience
     * parameter.
     */
    public static BrowserLoginModel getLicenseBrowserLoginModel( String detectedLicenseEndpoint )
    {
        return new BrowserLoginModel( detectedLicenseEndpoint,
                "readyapi",
                Optional.empty(),
                "/oauth2/authorize",
                "/oauth2/token",
                "openid profile",
                "",
                DEFAULT_REDIRECT_URI );
    }

    /**
     * Only this preset forwards a caller-supplied state, which BrowserLoginService adds to the
     * authorize URL when present.
     */
    public static BrowserLoginModel getVirtServerBrowserLoginModel( String endpoint, String clientId, Optional<String> state )
    {
        return new BrowserLoginModel( endpoint,
                clientId,
                state,
                "/v1/authorize",
                "/v1/token",
                "openid offline_access email profile",
                "",
                DEFAULT_REDIRECT_URI );
    }

    /**
     * Only this preset takes the redirect URI and a possibly non-empty audience from the caller;
     * the others use DEFAULT_REDIRECT_URI.
     */
    public static BrowserLoginModel getLicenseSaaSBrowserLoginModel( String endpoint, String redirectUri, String clientId, String audience )
    {
        return new BrowserLoginModel( endpoint,
                clientId,
                Optional.empty(),
                "/authorize",
                "/oauth/token",
                "openid email profile offline_access",
                audience,
                redirectUri );
    }
}
