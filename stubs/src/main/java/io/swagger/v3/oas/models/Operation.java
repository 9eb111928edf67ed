// Stand-in for the OpenAPI 3 model: an operation (parameters, request body, responses).
package io.swagger.v3.oas.models;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.ArrayList;
import java.util.List;

public class Operation {
    private List<Parameter> parameters;
    private RequestBody requestBody;
    private final ApiResponses responses = new ApiResponses();

    static Operation from(JsonNode node, OpenAPI api) {
        Operation o = new Operation();
        o.parameters = parameters(node.get("parameters"), api);
        JsonNode body = api.resolve(node.get("requestBody"));
        o.requestBody = body == null ? null : new RequestBody(Content.from(body.get("content")));
        node.path("responses").fields().forEachRemaining(e -> o.responses.put(e.getKey(), ApiResponse.from(api.resolve(e.getValue()))));
        return o;
    }

    static List<Parameter> parameters(JsonNode node, OpenAPI api) {
        if (node == null || !node.isArray()) {
            return null;
        }
        List<Parameter> list = new ArrayList<>();
        node.forEach(p -> list.add(Parameter.from(api.resolve(p))));
        return list;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * Never null here, even with no responses key, unlike the library model, whose responses stay
     * null until set.
     */
    public ApiResponses getResponses() {
        return responses;
    }
}
