// Stand-in for the OpenAPI 3 model: the whole definition (paths, components, x- extensions). References to components other
// than schemas (#/components/parameters|requestBodies|responses/...) are resolved while reading.
package io.swagger.v3.oas.models;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.media.Schema;

import java.util.LinkedHashMap;
import java.util.Map;

public class OpenAPI {
    private final Map<String, PathItem> paths = new LinkedHashMap<>();
    private final Map<String, Object> extensions = new LinkedHashMap<>();
    private Components components;
    private JsonNode root;

    public static OpenAPI from(JsonNode root) {
        OpenAPI api = new OpenAPI();
        api.root = root;
        Map<String, Schema> schemas = Schema.map(root.path("components").get("schemas"));
        api.components = new Components(schemas == null ? new LinkedHashMap<>() : schemas);
        root.path("paths").fields().forEachRemaining(e -> api.paths.put(e.getKey(), PathItem.from(e.getValue(), api)));
        root.fields().forEachRemaining(e -> {
            if (e.getKey().startsWith("x-")) {
                api.extensions.put(e.getKey(), Schema.value(e.getValue()));
            }
        });
        return api;
    }

    JsonNode resolve(JsonNode node) {
        for (int i = 0; node != null && node.has("$ref") && node.get("$ref").asText().startsWith("#/") && i < 10; i++) {
            node = root.at(node.get("$ref").asText().substring(1));
            if (node.isMissingNode()) {
                return null;
            }
        }
        return node;
    }

    public Map<String, PathItem> getPaths() {
        return paths;
    }

    /**
     * Always a map here, empty when the document has no x- keys, whereas the library model returns
     * null until an extension is set.
     */
    public Map<String, Object> getExtensions() {
        return extensions;
    }

    public Components getComponents() {
        return components;
    }
}
