/*
 * Fills a SwaggerHubServiceManager.Builder with the API key and the holder's URL value; the caller
 * still has to call build.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

public class SwaggerHubServiceUtils {

    public static void initializeServiceManagerBuilder(SwaggerHubServiceManager.Builder builder, String apiKey,
                                                       SwaggerHubURLHolder urlHolder) {
        builder.withApiKey(apiKey).withUrl(urlHolder.getSwaggerHubUrlValue());
    }
}
