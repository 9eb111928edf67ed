// Stand-in for the OpenAPI 3 model: media types by content type.
package io.swagger.v3.oas.models.media;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;

public class Content extends LinkedHashMap<String, MediaType> {
    public static Content from(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        Content c = new Content();
        node.fields().forEachRemaining(e -> c.put(e.getKey(), MediaType.from(e.getValue())));
        return c;
    }
}
