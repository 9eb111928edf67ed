/*
 * Adapts one OpenAPI 3 response so that mock replies can be generated from it. The constructor
 * settles on a single response, and every query reads only that response. When no response is
 * present, the type and header examples are null, there is no example, and the header set is
 * empty. Body examples are gathered per media type and passed to ExampleWithContentType.select,
 * which picks one by the accepted types. Schema-based header values fall back to the type
 * placeholder from the Swagger 2 adapter.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Examples and headers of an OpenAPI 3 response; the exact status is used first, then the status
 * range ("4XX"), then the default response.
 */
public class Oas3SpecificationAdapter implements SpecificationAdapter {
    private final ApiResponse response;

    public Oas3SpecificationAdapter(OpenAPI openApi, ApiResponse apiResponse, ApiResponse xxResponse, ApiResponse defaultResponse) {
        // Only the first non-null of the three responses is kept. For example, with no exact entry
        // but a "4XX" one, the range response answers. When all three are null, the field stays
        // null and each method returns its empty result.
        this.response = apiResponse != null ? apiResponse : xxResponse != null ? xxResponse : defaultResponse;
    }

    @Override
    public String getDefaultResponseType() {
        // The first key in the content map's iteration order becomes the default type. The result
        // is null when the response has no content entries.
        return response == null || response.getContent() == null || response.getContent().isEmpty()
                ? null : response.getContent().keySet().iterator().next();
    }

    @Override
    public ExampleWithContentType getExampleForContentType(List<String> acceptedContentTypes) {
        // A LinkedHashMap keeps the content map's iteration order, so the "first match" chosen by
        // select follows that order.
        Map<String, Object> examples = new LinkedHashMap<>();
        if (response != null && response.getContent() != null) {
            for (Map.Entry<String, MediaType> entry : response.getContent().entrySet()) {
                Object example = getExample(entry.getValue());
                // Media types without any example are left out, so they can never be chosen even
                // when their type is accepted.
                if (example != null) {
                    examples.put(entry.getKey(), example);
                }
            }
        }
        return ExampleWithContentType.select(examples, acceptedContentTypes);
    }

    /**
     * The lookup order is the media type's own example, then the first named example that has a
     * value, then the schema's example. The result is null when none of these exists.
     */
    private static Object getExample(MediaType mediaType) {
        if (mediaType == null) {
            return null;
        }
        if (mediaType.getExample() != null) {
            return mediaType.getExample();
        }
        if (mediaType.getExamples() != null) {
            for (Example example : mediaType.getExamples().values()) {
                if (example.getValue() != null) {
                    return example.getValue();
                }
            }
        }
        return mediaType.getSchema() == null ? null : mediaType.getSchema().getExample();
    }

    private Map<String, Header> getHeaders() {
        return response == null || response.getHeaders() == null ? Collections.emptyMap() : response.getHeaders();
    }

    @Override
    public Set<String> getHeaderNames() {
        return getHeaders().keySet();
    }

    @Override
    public String getHeaderExample(String name) {
        Header header = getHeaders().get(name);
        return header == null || header.getExample() == null ? null : String.valueOf(header.getExample());
    }

    @Override
    public String getHeaderExampleForSchema(String name) {
        Header header = getHeaders().get(name);
        if (header == null || header.getSchema() == null) {
            // An empty string, not null, is returned when the header or its schema is missing.
            return "";
        }
        if (header.getSchema().getExample() != null) {
            return String.valueOf(header.getSchema().getExample());
        }
        // The fallback is a type placeholder; for example, an integer schema gives "0".
        return Swagger2SpecificationAdapter.exampleForType(header.getSchema().getType());
    }
}
