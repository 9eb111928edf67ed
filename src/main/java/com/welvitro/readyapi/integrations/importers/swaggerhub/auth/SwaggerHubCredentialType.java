/*
 * Kind of login, cloud or on-premise, as SwaggerHubCredentials.getType decides it.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

public enum SwaggerHubCredentialType {
    SWAGGER_HUB, SWAGGER_HUB_ON_PREMISE
}
