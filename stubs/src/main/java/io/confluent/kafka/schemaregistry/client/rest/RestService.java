// Stand-in for the schema-registry client's REST calls: GETs JSON from the first registry URL that answers.
package io.confluent.kafka.schemaregistry.client.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RestService {
    private final UrlList urls;
    private String userInfo;

    public RestService(UrlList urls) {
        this.urls = urls;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public JsonNode get(String path) throws IOException {
        IOException last = new IOException("No schema registry URL set");
        for (String base : urls.urls()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setRequestProperty("Accept", "application/vnd.schemaregistry.v1+json, application/json");
            if (userInfo != null) {
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(userInfo.getBytes(StandardCharsets.UTF_8)));
            }
            try {
                int status = connection.getResponseCode();
                // Any non-200 answer moves on to the next URL and ends as an IOException; the real
                // service throws RestClientException at once, with the registry's error code.
                if (status != 200) {
                    throw new IOException("Schema registry answered " + status + " for " + base + path);
                }
                try (InputStream in = connection.getInputStream()) {
                    return new ObjectMapper().readTree(in);
                }
            } catch (IOException e) {
                last = e;
            } finally {
                connection.disconnect();
            }
        }
        throw last;
    }
}
