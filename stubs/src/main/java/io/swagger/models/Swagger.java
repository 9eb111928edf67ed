// Stand-in for the OpenAPI 2 (Swagger) model: the whole definition (paths, definitions, produced types, x- extensions).
package io.swagger.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Swagger {
    private final Map<String, Path> paths = new LinkedHashMap<>();
    private final Map<String, Model> definitions = new LinkedHashMap<>();
    private List<String> produces;
    private final Map<String, Object> vendorExtensions = new LinkedHashMap<>();

    public static Swagger from(JsonNode root) {
        Swagger s = new Swagger();
        // This reads only paths, definitions, produces and x- keys; info, host, basePath, consumes
        // and the rest of the real Swagger model are dropped.
        root.path("paths").fields().forEachRemaining(e -> s.paths.put(e.getKey(), Path.from(e.getValue())));
        root.path("definitions").fields().forEachRemaining(e -> s.definitions.put(e.getKey(), Model.from(e.getValue())));
        s.produces = strings(root.get("produces"));
        root.fields().forEachRemaining(e -> {
            if (e.getKey().startsWith("x-")) {
                s.vendorExtensions.put(e.getKey(), new ObjectMapper().convertValue(e.getValue(), Object.class));
            }
        });
        return s;
    }

    static List<String> strings(JsonNode node) {
        if (node == null || !node.isArray()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        node.forEach(n -> list.add(n.asText()));
        return list;
    }

    public Map<String, Path> getPaths() {
        return paths;
    }

    public Map<String, Model> getDefinitions() {
        return definitions;
    }

    public List<String> getProduces() {
        return produces;
    }

    public Map<String, Object> getVendorExtensions() {
        return vendorExtensions;
    }
}
