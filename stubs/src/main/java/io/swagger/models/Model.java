// Stand-in for the OpenAPI 2 (Swagger) model: a schema of a definition or body (its properties and any other keywords).
package io.swagger.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.models.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Model {
    private Map<String, Property> properties;
    final Map<String, Object> extra = new LinkedHashMap<>();

    public static Model from(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        if (node.has("$ref")) {
            return new RefModel(node.get("$ref").asText());
        }
        Model model;
        if ("array".equals(node.path("type").asText())) {
            model = new ArrayModel();
            ((ArrayModel) model).setItems(Property.from(node.get("items")));
        } else {
            model = new ModelImpl();
            ((ModelImpl) model).setType(node.has("type") ? node.get("type").asText() : null);
        }
        model.setProperties(Property.map(node.get("properties")));
        // Any keyword but type, items and properties lands in getVendorExtensions; the real model
        // keeps only x- keys there and has fields for description, required and the rest.
        node.fields().forEachRemaining(e -> {
            if (!e.getKey().matches("type|items|properties")) {
                model.extra.put(e.getKey(), new ObjectMapper().convertValue(e.getValue(), Object.class));
            }
        });
        return model;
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
