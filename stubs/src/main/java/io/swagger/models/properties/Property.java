// Stand-in for the OpenAPI 2 (Swagger) model: a property schema (type, format, example, $ref, items, properties and any other keywords).
package io.swagger.models.properties;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private String type;
    private String ref;
    private Object example;
    private Property items;
    private Map<String, Property> properties;
    private final Map<String, Object> extra = new LinkedHashMap<>();

    public static Property from(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        Property p = new Property();
        node.fields().forEachRemaining(e -> {
            switch (e.getKey()) {
            case "type": p.type = e.getValue().asText(); break;
            case "$ref": p.ref = e.getValue().asText(); break;
            case "example": p.example = new ObjectMapper().convertValue(e.getValue(), Object.class); break;
            case "items": p.items = from(e.getValue()); break;
            case "properties": p.properties = map(e.getValue()); break;
            // All other keywords, x- or not, land in getVendorExtensions; the real Property is an
            // interface whose subclasses, such as StringProperty, have fields for format,
            // description and the like.
            default: p.extra.put(e.getKey(), new ObjectMapper().convertValue(e.getValue(), Object.class));
            }
        });
        return p;
    }

    public static Map<String, Property> map(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        Map<String, Property> map = new LinkedHashMap<>();
        node.fields().forEachRemaining(e -> map.put(e.getKey(), from(e.getValue())));
        return map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get$ref() {
        return ref;
    }

    public void set$ref(String ref) {
        this.ref = ref;
    }

    public Object getExample() {
        return example;
    }

    public void setExample(Object example) {
        this.example = example;
    }

    public Property getItems() {
        return items;
    }

    public void setItems(Property items) {
        this.items = items;
    }

    public Map<String, Property> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Property> properties) {
        this.properties = properties;
    }

    @JsonAnyGetter
    public Map<String, Object> getVendorExtensions() {
        return extra;
    }
}
