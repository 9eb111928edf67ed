// Stand-in for the OpenAPI 3 model: a media type's schema and examples.
package io.swagger.v3.oas.models.media;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.examples.Example;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediaType {
    private Schema schema;
    private Object example;
    private Map<String, Example> examples;

    static MediaType from(JsonNode node) {
        MediaType m = new MediaType();
        m.schema = Schema.from(node.get("schema"));
        m.example = Schema.value(node.get("example"));
        if (node.has("examples")) {
            m.examples = new LinkedHashMap<>();
            // Keeps only each example's value, whereas the library's Example also carries summary,
            // description and $ref.
            node.get("examples").fields().forEachRemaining(e -> m.examples.put(e.getKey(), new Example(Schema.value(e.getValue().get("value")))));
        }
        return m;
    }

    public Schema getSchema() {
        return schema;
    }

    public Object getExample() {
        return example;
    }

    public Map<String, Example> getExamples() {
        return examples;
    }
}
