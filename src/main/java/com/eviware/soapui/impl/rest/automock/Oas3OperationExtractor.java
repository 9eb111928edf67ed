/*
 * Validates requests against an OpenAPI 3 document and, when validation fails, fills the mock
 * response from the spec's error responses. validate first parses the body and finds the path
 * template for the URI through PathExtractor. It then checks the body against the operation's
 * application/json request schema, with component references inlined by Oas3SchemaResolver and
 * written out by JsonBodySerializer. After that it checks path parameters through
 * PathParameterValidator. determineResponseContent picks a declared 422 response or else 400,
 * together with the 4XX and default entries, and passes them to ResponseSelector.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.inflector.schema.SchemaValidator;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.PathParameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Oas3OperationExtractor implements OperationExtractor {
    private static final Logger log = LoggerFactory.getLogger(Oas3OperationExtractor.class);
    private final OpenAPI openApi;
    private final JsonBodySerializer jsonBodySerializer;
    private final PathParameterValidator pathParameterValidator;
    private final ResponseSelector responseSelector;
    private final PathExtractor<PathItem> pathExtractor;
    private final Oas3SchemaResolver schemaResolver = new Oas3SchemaResolver();

    public Oas3OperationExtractor(ResponseSelector responseSelector, OpenAPI openApi, JsonBodySerializer jsonBodySerializer, PathParameterValidator pathParameterValidator) {
        this.responseSelector = responseSelector;
        this.openApi = openApi;
        // Path templates are indexed once here from the document's paths and reused for every
        // request.
        this.pathExtractor = new PathExtractor<>(openApi);
        this.jsonBodySerializer = jsonBodySerializer;
        this.pathParameterValidator = pathParameterValidator;
    }


    /**
     * The Content-Type must equal application/json exactly. A value with parameters, such as
     * "application/json; charset=UTF-8", yields null here, and body validation is then skipped.
     */
    private Operation extractOperation(HttpServletRequest request) {
        if (request.getContentType() == null || !request.getContentType().equals(APPLICATION_JSON)) {
            return null;
        }
        Optional<PathData<PathItem>> pathItem = pathExtractor.getPath(request.getRequestURI());
        if (pathItem.isEmpty()) {
            return null;
        }
        String method = request.getMethod();
        return extractOperation(pathItem.get().getPathItem(), method);
    }

    /**
     * Follows operation, then request body, then content, then the application/json media type,
     * then its schema. Any missing link returns null, which means there is no body schema to
     * check.
     */
    private String extractJsonSchema(HttpServletRequest request) {
        Operation operation = extractOperation(request);
        if (operation == null) {
            return null;
        }

        RequestBody requestBody = operation.getRequestBody();
        if (requestBody == null) {
            return null;
        }

        Content content = requestBody.getContent();
        if (content == null) {
            return null;
        }

        MediaType mediaType = content.get(APPLICATION_JSON);
        if (mediaType == null) {
            return null;
        }
        Schema schema = mediaType.getSchema();
        // References are inlined before serializing, so the JSON schema handed to the validator
        // holds no component references that would have to be resolved.
        return jsonBodySerializer.readJsonSchema(schemaResolver.resolveSchema(schema, openApi.getComponents()));
    }

    @Override
    public boolean validate(HttpServletRequest request) {
        // The body is parsed before anything else. A read or parse failure gives an empty map, not
        // an exception.
        Object body = jsonBodySerializer.readBody(request);

        Optional<PathData<PathItem>> maybePath = pathExtractor.getPath(request.getRequestURI());
        // A URI that matches no path template counts as valid, so the request goes on to normal
        // dispatch.
        if (maybePath.isEmpty()) {
            return true;
        }
        PathData<PathItem> pathData = maybePath.get();

        String jsonSchema = extractJsonSchema(request);
        // A null schema skips the body check. This covers a non-JSON content type, an unknown
        // verb, and an operation with no JSON request body.
        if (jsonSchema != null && !SchemaValidator.validate(body, jsonSchema, SchemaValidator.Direction.INPUT)) {
            return false;
        }

        // Path parameters are checked only after the body has passed.
        if (!validatePathParameters(pathData, request)) {
            return false;
        }

        return true;
    }

    private boolean validatePathParameters(PathData<PathItem> pathData, HttpServletRequest request) {
        // Parameter definitions and their schema maps are both keyed by parameter name, which is
        // how the validator pairs each URI value with its schema.
        Map<String, PathParameter> pathParameters = getPathParameters(pathData, request.getMethod());
        return pathParameterValidator.isValid(request, pathData, extractPathParameterSchemas(pathParameters), pathParameters);
    }

    private Map<String, Object> extractPathParameterSchemas(Map<String, PathParameter> pathParameters){
        return pathParameters.entrySet().stream()
                .map(this::pathParameterToJsonSchema)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Only parameters declared on the operation itself with in equal to "path" are kept. Two such
     * parameters with the same name make Collectors.toMap throw IllegalStateException.
     */
    private Map<String, PathParameter> getPathParameters(PathData<PathItem> path, String method) {
        Operation operation = extractOperation(path.getPathItem(), method);
        if (operation == null) {
            return new HashMap<>();
        }

        List<Parameter> parameters = operation.getParameters();
        return parameters == null ? new HashMap<>() :
                parameters.stream()
                        .filter(parameter -> parameter.getIn().equals("path"))
                        .map(PathParameter.class::cast).collect(Collectors.toMap(Parameter::getName, UnaryOperator.identity()));
    }

    /**
     * A parameter without a schema gets an empty schema map. That map serializes to {}, so any
     * value is accepted, but the parameter still counts as having a schema.
     */
    private Map.Entry<String, Object> pathParameterToJsonSchema(Map.Entry<String, PathParameter> entry) {
        Map<String, Object> jsonSchema;
        if (entry.getValue().getSchema() == null) {
            jsonSchema = Collections.emptyMap();
        } else {
            jsonSchema = jsonBodySerializer.convertToMap(entry.getValue().getSchema());
        }
        return new AbstractMap.SimpleEntry<>(entry.getKey(), jsonSchema);
    }

    @Override
    public void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request) {
        String method = request.getMethod();
        Operation operation = pathExtractor.getPath(request.getRequestURI())
                .map(pathData -> extractOperation(pathData.getPathItem(), method))
                .orElse(null);
        List<String> acceptedContentTypes = extractAcceptHeaders(request);

        ApiResponses responses = operation.getResponses();

        // A declared 422 takes precedence over 400. The 4XX and default entries go along as
        // fallbacks for ResponseSelector.
        if (responses.containsKey("422")) {
            ApiResponse apiResponse = responses.get("422");
            ApiResponse xxResponse = responses.get("4XX");
            ApiResponse defaultResponse = responses.get("default");
            responseSelector.configureMockResponse(
                    mockResponse,
                    new Oas3SpecificationAdapter(openApi, apiResponse, xxResponse, defaultResponse),
                    new RequestDefinition(method, "422", acceptedContentTypes));
        } else {
            ApiResponse apiResponse = responses.get("400");
            ApiResponse xxResponse = responses.get("4XX");
            ApiResponse defaultResponse = responses.get("default");
            RequestDefinition requestDefinition = new RequestDefinition(method, "400", acceptedContentTypes, "400");
            Oas3SpecificationAdapter specificationAdapter = new Oas3SpecificationAdapter(openApi, apiResponse, xxResponse, defaultResponse);
            // If the spec declares no 400, 4XX or default response, there is nothing to copy from,
            // so a blank response is configured instead.
            if (apiResponse == null && xxResponse == null && defaultResponse == null) {
                responseSelector.configureBlankResponse(mockResponse, specificationAdapter, requestDefinition);
            } else {
                responseSelector.configureMockResponse(mockResponse, specificationAdapter, requestDefinition);
            }
        }


    }

    /**
     * Gathers every Accept header value in the order the container returns them, one list entry
     * per header.
     */
    private List<String> extractAcceptHeaders(HttpServletRequest request) {
        Enumeration<String> acceptHeaders = request.getHeaders("Accept");
        List<String> acceptHeadersList = new ArrayList<>();
        while (acceptHeaders.hasMoreElements()) {
            acceptHeadersList.add(acceptHeaders.nextElement());
        }
        return acceptHeadersList;
    }

    /**
     * Matching is case-sensitive, so a lower-case verb such as "get" reaches the warning and
     * returns null. A known verb that the path item doesn't define also returns null, through its
     * getter, without a warning.
     */
    private Operation extractOperation(PathItem pathItem, String method) {
        switch (method) {
            case "GET":
                return pathItem.getGet();
            case "POST":
                return pathItem.getPost();
            case "PUT":
                return pathItem.getPut();
            case "PATCH":
                return pathItem.getPatch();
            case "DELETE":
                return pathItem.getDelete();
            case "HEAD":
                return pathItem.getHead();
            case "OPTIONS":
                return pathItem.getOptions();
            case "TRACE":
                return pathItem.getTrace();
        }

        log.warn("Unknown http verb {}. Request validation not run.", method);
        return null;
    }
}
