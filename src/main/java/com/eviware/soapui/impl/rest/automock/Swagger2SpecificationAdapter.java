/*
 * Adapts a Swagger 2 response so that mock replies can be generated from it. The response and the
 * list of produced types are fixed in the constructor. Examples are copied into an ordered map and
 * chosen by ExampleWithContentType.select, while header values come from the header properties.
 * exampleForType is shared with the OpenAPI 3 adapter for its schema placeholders.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Examples and headers of a Swagger 2 response, falling back to the default response.
 */
public class Swagger2SpecificationAdapter implements SpecificationAdapter {
    private final Swagger swagger;
    private final Response response;
    private final List<String> produces;

    public Swagger2SpecificationAdapter(Swagger swagger, Response apiResponse, Response defaultResponse, List<String> produces) {
        this.swagger = swagger;
        this.response = apiResponse != null ? apiResponse : defaultResponse;
        // The operation-level produces list wins, otherwise the document-wide one is used. swagger
        // must be non-null whenever produces is null, because it is dereferenced then.
        this.produces = produces != null ? produces : swagger.getProduces();
    }

    @Override
    public String getDefaultResponseType() {
        // The first produced type is the default; for example, [application/json, application/xml]
        // gives application/json.
        return produces == null || produces.isEmpty() ? null : produces.get(0);
    }

    @Override
    public ExampleWithContentType getExampleForContentType(List<String> acceptedContentTypes) {
        // Copying into a LinkedHashMap guarantees select a non-null map. A missing response or
        // examples map gives an empty map, and select then returns null.
        Map<String, Object> examples = response == null || response.getExamples() == null
                ? new LinkedHashMap<>() : new LinkedHashMap<>(response.getExamples());
        return ExampleWithContentType.select(examples, acceptedContentTypes);
    }

    private Map<String, Property> getHeaders() {
        return response == null || response.getHeaders() == null ? Collections.emptyMap() : response.getHeaders();
    }

    @Override
    public Set<String> getHeaderNames() {
        return getHeaders().keySet();
    }

    @Override
    public String getHeaderExample(String name) {
        Property property = getHeaders().get(name);
        return property == null || property.getExample() == null ? null : String.valueOf(property.getExample());
    }

    @Override
    public String getHeaderExampleForSchema(String name) {
        Property property = getHeaders().get(name);
        // Unlike the OpenAPI 3 variant, a declared example is not consulted here; only the
        // property's type decides the value.
        return property == null ? "" : exampleForType(property.getType());
    }

    /**
     * Maps a type name to a placeholder: "0" for integer and number, "true" for boolean, and
     * "string" for anything else, null included.
     */
    static String exampleForType(String type) {
        if ("integer".equals(type) || "number".equals(type)) {
            return "0";
        }
        if ("boolean".equals(type)) {
            return "true";
        }
        return "string";
    }
}
