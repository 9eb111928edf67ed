// Stand-in for the OpenAPI 3 model: a response header.
package io.swagger.v3.oas.models.headers;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.media.Schema;

public class Header {
    private Object example;
    private Schema schema;

    public static Header from(JsonNode node) {
        Header h = new Header();
        h.example = Schema.value(node.get("example"));
        h.schema = Schema.from(node.get("schema"));
        return h;
    }

    public Object getExample() {
        return example;
    }

    public Schema getSchema() {
        return schema;
    }
}
