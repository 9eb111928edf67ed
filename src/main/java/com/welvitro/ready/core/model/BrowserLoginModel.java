/*
 * Immutable OAuth login settings; BrowserLoginService appends authorizeUri and tokenUri to
 * endpoint.
 */
package com.welvitro.ready.core.model;

import java.util.Optional;

public record BrowserLoginModel( String endpoint, String clientId, Optional<String> state, String authorizeUri,
                                 String tokenUri, String scope, String audience, String redirectUri )
{
}
