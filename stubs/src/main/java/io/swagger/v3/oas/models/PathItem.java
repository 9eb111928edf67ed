// Stand-in for the OpenAPI 3 model: a path and its operations by HTTP method.
package io.swagger.v3.oas.models;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathItem {
    private final Map<String, Operation> operations = new HashMap<>();
    private List<Parameter> parameters;

    static PathItem from(JsonNode node, OpenAPI api) {
        PathItem p = new PathItem();
        p.parameters = Operation.parameters(node.get("parameters"), api);
        node.fields().forEachRemaining(e -> {
            if (e.getKey().matches("get|put|post|delete|head|patch|options|trace")) {
                p.operations.put(e.getKey(), Operation.from(e.getValue(), api));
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

    public Operation getTrace() { return operations.get("trace"); }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
