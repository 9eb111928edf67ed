// Stand-in for the OpenAPI 2 (Swagger) model: an operation (parameters, responses by status, produced content types).
package io.swagger.models;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.models.parameters.AbstractParameter;
import io.swagger.models.parameters.Parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Operation {
    private List<Parameter> parameters;
    private final Map<String, Response> responses = new LinkedHashMap<>();
    private List<String> produces;

    /**
     * This reads only parameters, responses and produces; the real Operation also carries summary,
     * operationId, tags, consumes and more.
     */
    static Operation from(JsonNode node) {
        Operation o = new Operation();
        o.parameters = parameters(node.get("parameters"));
        node.path("responses").fields().forEachRemaining(e -> o.responses.put(e.getKey(), Response.from(e.getValue())));
        o.produces = Swagger.strings(node.get("produces"));
        return o;
    }

    static List<Parameter> parameters(JsonNode node) {
        if (node == null || !node.isArray()) {
            return null;
        }
        List<Parameter> list = new ArrayList<>();
        node.forEach(p -> list.add(AbstractParameter.from(p)));
        return list;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public Map<String, Response> getResponses() {
        return responses;
    }

    public List<String> getProduces() {
        return produces;
    }
}
