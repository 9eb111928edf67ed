/*
 * Immutable settings record read once by BrowserLoginService's constructor.
 */
package com.welvitro.ready.core.model;

import java.util.Optional;

public record BrowserLoginModel(String endpoint, String clientId, Optional<String> state,
                                String authorizeUri, String tokenUri, String scope) {
}
