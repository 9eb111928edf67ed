// Stand-in for the OpenAPI 3 model: an operation parameter.
package io.swagger.v3.oas.models.parameters;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.media.Schema;

public class Parameter {
    private String name;
    private String in;
    private Schema schema;

    public static Parameter from(JsonNode node) {
        // Keeps only name, in and schema; the public class also has description and required.
        Parameter p = "path".equals(node.path("in").asText()) ? new PathParameter() : new Parameter();
        p.name = node.path("name").asText(null);
        p.in = node.path("in").asText(null);
        p.schema = Schema.from(node.get("schema"));
        return p;
    }

    public String getName() {
        return name;
    }

    public String getIn() {
        return in;
    }

    public Schema getSchema() {
        return schema;
    }
}
