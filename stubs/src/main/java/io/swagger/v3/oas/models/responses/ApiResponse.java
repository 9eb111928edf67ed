// Stand-in for the OpenAPI 3 model: a response (content and headers).
package io.swagger.v3.oas.models.responses;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Content;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiResponse {
    private Content content;
    private Map<String, Header> headers;

    public static ApiResponse from(JsonNode node) {
        ApiResponse r = new ApiResponse();
        // The description is not kept here, unlike the library's response model.
        r.content = Content.from(node.get("content"));
        if (node.has("headers")) {
            r.headers = new LinkedHashMap<>();
            node.get("headers").fields().forEachRemaining(e -> r.headers.put(e.getKey(), Header.from(e.getValue())));
        }
        return r;
    }

    public Content getContent() {
        return content;
    }

    public Map<String, Header> getHeaders() {
        return headers;
    }
}
