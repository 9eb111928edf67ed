/*
 * Looks up the Swagger 2 operation for a servlet request by URI and HTTP method, validates the
 * request against it, and builds an error mock response. validate checks the JSON body against the
 * resolved body schema, then checks path parameters against schemas derived from their
 * declarations. determineResponseContent prefers a declared 422 response, otherwise 400, and hands
 * the chosen responses to ResponseSelector. Paths the PathExtractor cannot match count as valid,
 * and for responses they leave the adapter unchanged.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.inflector.schema.SchemaValidator;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.AbstractParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;

import java.util.AbstractMap;
import java.util.ArrayList;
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

public class SwaggerOperationExtractor implements OperationExtractor {
    private static final Logger log = LoggerFactory.getLogger(SwaggerOperationExtractor.class);
    private final ResponseSelector responseSelector;
    private final Swagger swagger;
    private final JsonBodySerializer jsonBodySerializer;
    private final PathExtractor<Path> pathExtractor;
    private final PathParameterValidator pathParameterValidator;
    private final Swagger2SchemaResolver schemaResolver = new Swagger2SchemaResolver();

    public SwaggerOperationExtractor(ResponseSelector responseSelector, Swagger swagger, JsonBodySerializer jsonBodySerializer, PathParameterValidator pathParameterValidator) {
        this.responseSelector = responseSelector;
        this.swagger = swagger;
        this.pathExtractor = new PathExtractor<>(swagger);
        this.jsonBodySerializer = jsonBodySerializer;
        this.pathParameterValidator = pathParameterValidator;
    }

    public Operation extractOperation(HttpServletRequest request) {
        // Only an exact "application/json" content type is handled; a value with parameters such
        // as "application/json; charset=utf-8" returns null, as do an unknown path or verb.
        if (request.getContentType() != null && request.getContentType().equals("application/json")) {
            Optional<PathData<Path>> pathItem = pathExtractor.getPath(request.getRequestURI());
            if (pathItem.isEmpty()) {
                return null;
            }
            String method = request.getMethod();
            return extractOperation(pathItem.get()
                    .getPathItem(), method);
        } else {
            return null;
        }
    }

    @Override
    public boolean validate(HttpServletRequest request) {
        Object body = jsonBodySerializer.readBody(request);

        Optional<PathData<Path>> maybePath = pathExtractor.getPath(request.getRequestURI());
        if (maybePath.isEmpty()) {
            // Unmatched paths pass validation, so requests outside the specification are not
            // rejected here.
            return true;
        }

        PathData<Path> pathData = maybePath.get();

        String jsonSchema = extractJsonSchema(pathData, request);

        // Body validation is skipped when there is no schema. Because && binds tighter than ||, a
        // failing body returns false at once, and path parameters are checked only when the body
        // passes or has no schema.
        if (jsonSchema != null && !SchemaValidator.validate(body, jsonSchema, SchemaValidator.Direction.INPUT) ||
                !validatePathParameters(pathData, request)) {
            return false;
        }

        return true;
    }

    private boolean validatePathParameters(PathData<Path> pathData, HttpServletRequest request) {
        Map<String, PathParameter> pathParameters = getPathParameters(pathData, request.getMethod());
        Map<String, Object> pathParameterSchemas = extractPathParameterSchemas(pathParameters);
        return pathParameterValidator.isValid(request, pathData, pathParameterSchemas, pathParameters);
    }

    private String extractJsonSchema(PathData<Path> pathData, HttpServletRequest request) {
        Path path = pathData.getPathItem();
        // Parameters declared on the path item are the fallback when the operation has no body
        // parameter of its own.
        Optional<BodyParameter> fallbackBody = path.getParameters() != null ? extractBodyParameter(path.getParameters()) : Optional.empty();

        String method = request.getMethod();
        Operation operation = extractOperation(path, method);

        // An operation with a null parameter list yields no schema even if the path item declares
        // a body.
        if (operation != null && operation.getParameters() != null) {
            Optional<BodyParameter> maybeBody = extractBodyParameter(operation.getParameters());

            BodyParameter body = maybeBody.orElseGet(() -> fallbackBody.orElse(null));
            if (body == null) {
                return null;
            }

            Model schema = body.getSchema();
            if (schema == null) {
                return null;
            }

            // References are inlined first because a reference left in the serialized schema does
            // not resolve in the validator.
            return jsonBodySerializer.readJsonSchema(schemaResolver.resolveSchema(schema, swagger.getDefinitions()));
        } else {
            return null;
        }
    }

    private Map<String, Object> extractPathParameterSchemas(Map<String, PathParameter> pathParameters) {
        return pathParameters.entrySet()
                .stream()
                .map(this::pathParameterToJsonSchema)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private Map.Entry<String, Object> pathParameterToJsonSchema(Map.Entry<String, PathParameter> entry) {
        // The parameter is turned into a map of its fields; dropping the parameter-only keys means
        // a map holding name, in, required and type keeps only type as its schema.
        Map<String, Object> jsonSchema = jsonBodySerializer.convertToMap(entry.getValue());

        // Remove parameter properties that are not part of the json schema
        jsonSchema.remove("name");
        jsonSchema.remove("in");
        jsonSchema.remove("required");

        return new AbstractMap.SimpleEntry<>(entry.getKey(), jsonSchema);
    }

    private Map<String, PathParameter> getPathParameters(PathData<Path> path, String method) {
        Operation operation = extractOperation(path.getPathItem(), method);
        if (operation == null) {
            return new HashMap<>();
        }
        List<Parameter> parameters = operation.getParameters();
        // Parameters located in the path are cast to PathParameter and keyed by name; two with the
        // same name make toMap throw IllegalStateException.
        return parameters == null ? new HashMap<>() : parameters.stream()
                .filter(parameter -> parameter.getIn()
                        .equals("path"))
                .map(PathParameter.class::cast)
                .collect(Collectors.toMap(AbstractParameter::getName, UnaryOperator.identity()));
    }

    private Optional<BodyParameter> extractBodyParameter(List<Parameter> parameters) {
        return parameters.stream()
                .filter(parameter -> parameter.getIn()
                        .equals("body") && parameter instanceof BodyParameter)
                .map(BodyParameter.class::cast)
                .findFirst();
    }

    private Operation extractOperation(Path pathItem, String method) {
        // Matching is case-sensitive on upper-case names; any other verb logs a warning and
        // returns null, which callers treat as no operation.
        switch (method) {
        case "GET":
            return pathItem.getGet();
        case "PUT":
            return pathItem.getPut();
        case "POST":
            return pathItem.getPost();
        case "DELETE":
            return pathItem.getDelete();
        case "HEAD":
            return pathItem.getHead();
        case "PATCH":
            return pathItem.getPatch();
        case "OPTIONS":
            return pathItem.getOptions();
        }
        log.warn("Unknown http verb {}. Request validation not run.", method);
        return null;
    }

    @Override
    public void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request) {
        String method = request.getMethod();
        // An unmatched path or unsupported verb gives null, and then nothing on the adapter is
        // set.
        Operation operation = pathExtractor.getPath(request.getRequestURI())
                .map(pathData -> extractOperation(pathData.getPathItem(), method))
                .orElse(null);

        List<String> acceptedContentTypes = extractAcceptHeaders(request);
        final Response apiResponse, defaultResponse;

        if (operation != null) {
            Map<String, Response> responses = operation.getResponses();

            // A declared 422 takes precedence over 400; the code is passed as the status, so
            // getResponseCode parses it directly to 422.
            if (responses.containsKey("422")) {
                apiResponse = responses.get("422");
                defaultResponse = responses.get("default");

                responseSelector.configureMockResponse(mockResponse,
                        new Swagger2SpecificationAdapter(swagger, apiResponse, defaultResponse, operation.getProduces()),
                        new RequestDefinition(method, "422", acceptedContentTypes));
            } else {
                apiResponse = responses.get("400");
                defaultResponse = responses.get("default");

                Swagger2SpecificationAdapter specificationAdapter = new Swagger2SpecificationAdapter(swagger, apiResponse, defaultResponse, operation.getProduces());
                RequestDefinition requestDefinition = new RequestDefinition(method, "400", acceptedContentTypes, "400");

                // Without a 400 or a default response there is no example source, so a blank
                // response with status 400 and the default content type is produced.
                if (apiResponse == null && defaultResponse == null) {
                    responseSelector.configureBlankResponse(mockResponse, specificationAdapter, requestDefinition);
                } else {
                    // At least one of the 400 or default responses exists here for the adapter to
                    // draw examples from.
                    responseSelector.configureMockResponse(mockResponse,
                            specificationAdapter,
                            requestDefinition);
                }
            }
        }
    }

    private List<String> extractAcceptHeaders(HttpServletRequest request) {
        // Each Accept header line becomes one list entry; comma-separated values within a line are
        // not split.
        Enumeration<String> acceptHeaders = request.getHeaders("Accept");

        List<String> acceptHeadersList = new ArrayList<>();
        while (acceptHeaders.hasMoreElements()) {
            acceptHeadersList.add(acceptHeaders.nextElement());
        }

        return acceptHeadersList;
    }
}
