// Stand-in for the OpenAPI 2 (Swagger) model: a parameter's name, place and required flag, plus its schema keywords (type, format, ...).
package io.swagger.models.parameters;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.models.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractParameter implements Parameter {
    private String name;
    private String in;
    private Boolean required;
    private final Map<String, Object> extra = new LinkedHashMap<>();

    public static Parameter from(JsonNode node) {
        String in = node.path("in").asText();
        // Query, header and form parameters get a bare anonymous subclass, not the real
        // QueryParameter and the like, and their type and format land in getVendorExtensions.
        AbstractParameter p = in.equals("body") ? new BodyParameter(Model.from(node.get("schema")))
                : in.equals("path") ? new PathParameter() : new AbstractParameter() {
                };
        p.in = in;
        p.name = node.path("name").asText(null);
        p.required = node.has("required") ? node.get("required").asBoolean() : null;
        node.fields().forEachRemaining(e -> {
            if (!e.getKey().matches("name|in|required|schema")) {
                p.extra.put(e.getKey(), new ObjectMapper().convertValue(e.getValue(), Object.class));
            }
        });
        return p;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getIn() {
        return in;
    }

    public Boolean getRequired() {
        return required;
    }

    @JsonAnyGetter
    public Map<String, Object> getVendorExtensions() {
        return extra;
    }
}
