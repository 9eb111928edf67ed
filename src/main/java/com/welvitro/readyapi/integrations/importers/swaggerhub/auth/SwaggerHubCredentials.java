/*
 * Holds one login's URL, user name and API key, unchanged after construction, and derives from the
 * URL whether the login is for the cloud API and which host to use.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolder;

/**
 * A SwaggerHub login: the API URL, the user name and the API key. Any URL other than the cloud
 * API's is an on-premise one.
 */
public class SwaggerHubCredentials {
    public static final String CLOUD_URL = "https://api.swaggerhub.com/";

    private final String url;
    private final String name;
    private final String apiKey;

    public SwaggerHubCredentials(String url, String name, String apiKey) {
        this.url = url;
        this.name = name;
        this.apiKey = apiKey;
    }

    public SwaggerHubCredentialType getType() {
        // An exact string match, so a URL that differs from CLOUD_URL only by a missing trailing
        // slash or by letter case counts as on-premise.
        return CLOUD_URL.equals(url) ? SwaggerHubCredentialType.SWAGGER_HUB : SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE;
    }

    public SwaggerHubURLHolder getUrlHolder() {
        // The holder reads this object's final fields, so it always agrees with it; an on-premise
        // login uses the whole URL as its host, while the cloud one uses a fixed host name.
        return new SwaggerHubURLHolder() {
            @Override
            public boolean isOnPrem() {
                return getType() == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE;
            }

            @Override
            public String getSwaggerHubUrlValue() {
                return url;
            }

            @Override
            public String getSwaggerHubHost() {
                return isOnPrem() ? url : "api.swaggerhub.com";
            }
        };
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getAPIKey() {
        return apiKey;
    }
}
