package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

/**
 * Where SwaggerHub is reached: the cloud service or an on-premise installation.
 */
public interface SwaggerHubURLHolder {
    boolean isOnPrem();

    String getSwaggerHubUrlValue();

    String getSwaggerHubHost();
}
