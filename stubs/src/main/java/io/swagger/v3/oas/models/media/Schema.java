// Stand-in for the OpenAPI 3 model: a schema (type, $ref, properties, example and any other keywords).
package io.swagger.v3.oas.models.media;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Schema {
    private String type;
    private String ref;
    private Object example;
    private Map<String, Schema> properties;
    final Map<String, Object> extra = new LinkedHashMap<>();

    public static Schema from(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        Schema s = "array".equals(node.path("type").asText()) ? new ArraySchema(from(node.get("items"))) : new Schema();
        node.fields().forEachRemaining(e -> {
            switch (e.getKey()) {
            case "type": s.type = e.getValue().asText(); break;
            case "$ref": s.ref = e.getValue().asText(); break;
            case "example": s.example = value(e.getValue()); break;
            case "items": break;
            case "properties": s.properties = map(e.getValue()); break;
            // Every other keyword, such as format or enum, lands in extra, whereas the library
            // model gives those their own fields and keeps only x- keys as extensions.
            default: s.extra.put(e.getKey(), value(e.getValue()));
            }
        });
        return s;
    }

    public static Map<String, Schema> map(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        Map<String, Schema> map = new LinkedHashMap<>();
        node.fields().forEachRemaining(e -> map.put(e.getKey(), from(e.getValue())));
        return map;
    }

    public static Object value(JsonNode node) {
        return node == null ? null : new ObjectMapper().convertValue(node, Object.class);
    }

    public String getType() {
        return type;
    }

    public String get$ref() {
        return ref;
    }

    public Object getExample() {
        return example;
    }

    public Map<String, Schema> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Schema> properties) {
        this.properties = properties;
    }

    @JsonAnyGetter
    public Map<String, Object> getExtensions() {
        return extra;
    }
}
