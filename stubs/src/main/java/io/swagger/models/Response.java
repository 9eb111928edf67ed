// Stand-in for the OpenAPI 2 (Swagger) model: an operation response (examples by content type, headers).
package io.swagger.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.models.properties.Property;

import java.util.Map;

public class Response {
    private Map<String, Object> examples;
    private Map<String, Property> headers;

    @SuppressWarnings("unchecked")
    static Response from(JsonNode node) {
        Response r = new Response();
        // This reads only examples and headers; the real Response also carries description and
        // schema.
        r.examples = node.has("examples") ? new ObjectMapper().convertValue(node.get("examples"), Map.class) : null;
        r.headers = Property.map(node.get("headers"));
        return r;
    }

    public Map<String, Object> getExamples() {
        return examples;
    }

    public Map<String, Property> getHeaders() {
        return headers;
    }
}
