/*
 * Holds one SwaggerHubApiService built from the URL and API key set on its Builder. The setters
 * chain in any order, and a value never set stays null.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

/**
 * The SwaggerHub services for one URL and API key; made by its Builder.
 */
public class SwaggerHubServiceManager {
    private final SwaggerHubApiService apiService;

    private SwaggerHubServiceManager(Builder builder) {
        // The service is made here once, from the builder's values at build time, so later changes
        // to the builder only affect later builds.
        apiService = new SwaggerHubApiService(builder.url, builder.apiKey);
    }

    public SwaggerHubApiService getApiService() {
        return apiService;
    }

    public static class Builder {
        private String url;
        private String apiKey;

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public SwaggerHubServiceManager build() {
            return new SwaggerHubServiceManager(this);
        }
    }
}
