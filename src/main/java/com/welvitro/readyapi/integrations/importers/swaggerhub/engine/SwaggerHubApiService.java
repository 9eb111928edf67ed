/*
 * Checks whether a SwaggerHub URL answers to an API key, with one HTTP request per testConnection
 * call, and maps the status code to a TestConnectionResult. The URL and key are fixed at
 * construction, which only code in this package can do.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.welvitro.readyapi.integrations.common.TestConnectionResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls of the SwaggerHub API at one URL with one API key.
 */
public class SwaggerHubApiService {
    private final String url;
    private final String apiKey;

    SwaggerHubApiService(String url, String apiKey) {
        this.url = url;
        this.apiKey = apiKey;
    }

    /**
     * Requests the API's URL with the key: a 2xx answer is SUCCESS, 401 or 403 UNAUTHORIZED.
     */
    public TestConnectionResult testConnection() {
        if (url == null || url.isEmpty()) {
            return TestConnectionResult.FAILED;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (apiKey != null) {
                connection.setRequestProperty("Authorization", apiKey);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps the hundreds digit: 200 and 204 give 2, while 301 gives 3 and
            // falls through.
            if (code / 100 == 2) {
                return TestConnectionResult.SUCCESS;
            }
            return code == 401 || code == 403 ? TestConnectionResult.UNAUTHORIZED : TestConnectionResult.FAILED;
        } catch (IOException | IllegalArgumentException e) {
            // Malformed URLs and network errors, timeouts included, end here as FAILED.
            return TestConnectionResult.FAILED;
        }
    }
}
