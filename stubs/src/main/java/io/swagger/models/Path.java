// Stand-in for the OpenAPI 2 (Swagger) model: a path and its operations by HTTP method.
package io.swagger.models;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.models.parameters.Parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Path {
    private final Map<String, Operation> operations = new HashMap<>();
    private List<Parameter> parameters;

    static Path from(JsonNode node) {
        Path p = new Path();
        p.parameters = Operation.parameters(node.get("parameters"));
        node.fields().forEachRemaining(e -> {
            // Only the seven method keys are kept; a path's $ref and x- extensions, which the real
            // Path holds, are dropped.
            if (e.getKey().matches("get|put|post|delete|head|patch|options")) {
                p.operations.put(e.getKey(), Operation.from(e.getValue()));
            }
        });
        return p;
    }

    public Operation getGet() { return operations.get("get"); }

    public Operation getPut() { return operations.get("put"); }

    public Operation getPost() { return operations.get("post"); }

    public Operation getDelete() { return operations.get("delete"); }

    public Operation getHead() { return operations.get("head"); }

    public Operation getPatch() { return operations.get("patch"); }

    public Operation getOptions() { return operations.get("options"); }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
