// Stand-in for the schema-registry client's list of registry URLs (comma separated).
package io.confluent.kafka.schemaregistry.client.rest.utils;

import java.util.ArrayList;
import java.util.List;

public class UrlList {
    private final List<String> urls = new ArrayList<>();

    public UrlList(String urls) {
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                this.urls.add(url.trim().replaceAll("/+$", ""));
            }
        }
    }

    public List<String> urls() {
        return urls;
    }
}
