/*
 * Wraps another HttpMockDispatcher and checks JSON request bodies against the OpenAPI request
 * schema before a mock response is chosen. All three dispatch methods follow the same path. They
 * look up the schema by content type, request URI and HTTP method, parse the body, and validate it
 * with SchemaValidator. A failing request gets an empty result with status 400. A passing request,
 * one with no schema, or one whose 400 result cannot be built goes to the wrapped dispatcher.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.AbstractHttpMockDispatcher;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.inflector.schema.SchemaValidator;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OasRequestValidationDispatcher extends AbstractHttpMockDispatcher {
    private final HttpMockDispatcher restMockDispatcher;
    private final WsdlMockRunContext mockRunContext;
    private final OpenAPI openApi;
    /**
     * Shared by all requests; null fields are left out when the schema is serialized, so the
     * schema text has no null-valued keywords.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private static final Logger log = LoggerFactory.getLogger(OasRequestValidationDispatcher.class);

    public OasRequestValidationDispatcher(
            HttpMockDispatcher restMockDispatcher,
            WsdlMockRunContext mockRunContext,
            OpenAPI openApi) {
        this.restMockDispatcher = restMockDispatcher;
        this.mockRunContext = mockRunContext;
        this.openApi = openApi;
    }

    @Override
    public MockResult<MockRequest, MockResponse> dispatchRequest(MockRequest mockRequest, MockResponse mockResponse)
            throws DispatchException {

        HttpServletRequest servletRequest = mockRequest.getHttpRequest();
        // If building the 400 result throws, the error is logged and the request falls through to
        // the wrapped dispatcher as though it were valid.
        if (!validAccordingToSchema(servletRequest)) {
            try {
                RestMockRequest request = new RestMockRequest(mockRequest.getHttpRequest(), mockRequest.getHttpResponse(), mockRunContext);
                return createInvalidResponse(request);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return restMockDispatcher.dispatchRequest(mockRequest, mockResponse);
    }

    @Override
    public MockResult dispatchRequest(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws DispatchException {
        if (!validAccordingToSchema(servletRequest)) {
            try {
                RestMockRequest request = new RestMockRequest(servletRequest, servletResponse, mockRunContext);
                return createInvalidResponse(request);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return restMockDispatcher.dispatchRequest(servletRequest, servletResponse);
    }

    private Map<String, Object> readBody(HttpServletRequest httpServletRequest) {
        try {
            // Reads the body as a JSON object. Any IOException, which includes Jackson parse
            // errors, yields an empty map, so a body of [1,2] or malformed text is validated as
            // {}.
            return objectMapper.readValue(httpServletRequest.getReader(), new TypeReference<Map<String, Object>>() {});
        } catch (IOException e) {
            return new HashMap<>();
        }
    }
    private String extractJsonSchema(HttpServletRequest servletRequest) {
        // The content type must equal "application/json" exactly, so "application/json;
        // charset=UTF-8" skips validation. A null return at any step below means no schema
        // applies.
        if (servletRequest.getContentType() != null && servletRequest.getContentType().equals("application/json")) {
            // The raw request URI is the lookup key, so a request to /pets/5 matches only a path
            // key written exactly as /pets/5.
            PathItem pathItem = openApi.getPaths().get(servletRequest.getRequestURI());
            if (pathItem == null) return null;
            String method = servletRequest.getMethod();

            Operation operation = extractOperation(pathItem, method);
            if (operation == null) return null;
            RequestBody requestBody = operation.getRequestBody();
            if (requestBody == null) return null;

            Content content = requestBody.getContent();
            if (content == null) return null;
            MediaType mediaType = content.get("application/json");
            if (mediaType == null) return null;
            try {
                // The schema model is turned back into JSON text because SchemaValidator takes the
                // schema as a string.
                return objectMapper.writeValueAsString(mediaType.getSchema());
            } catch (IOException e) {
                log.warn("Was unable to read the schema for the request. Request validation not run.");
                return null;
            }
        }
        return null;
    }

    private Operation extractOperation(PathItem pathItem, String method) {
        // Matching is case-sensitive on upper-case verbs; an unknown verb returns null, which
        // turns validation off for that request.
        switch (method) {
            case "GET": return pathItem.getGet();
            case "POST": return pathItem.getPost();
            case "PUT": return pathItem.getPut();
            case "DELETE": return pathItem.getDelete();
            case "HEAD": return pathItem.getHead();
            case "OPTIONS": return pathItem.getOptions();
            case "TRACE": return pathItem.getTrace();
            case "PATCH": return pathItem.getPatch();
            default:
                log.warn("Unknown http verb {}. Request validation not run.", method);
                return null;
        }
    }


    @Override
    public MockResult dispatchCustomRequest(
            HttpServletRequest servletRequest,
            HttpServletResponse servletResponse,
            Callable<MockResult> mockResultGetter)
            throws DispatchException {
        // The callable reaches the wrapped dispatcher only when the request is not rejected here.
        if (!validAccordingToSchema(servletRequest)) {
            try {
                RestMockRequest request = new RestMockRequest(servletRequest, servletResponse, mockRunContext);
                return createInvalidResponse(request);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return restMockDispatcher.dispatchCustomRequest(servletRequest, servletResponse, mockResultGetter);
    }

    private boolean validAccordingToSchema(HttpServletRequest servletRequest) {
        // The body is read only when a schema applies.
        String jsonSchema = extractJsonSchema(servletRequest);
        // No schema means the request is accepted without its body being parsed.
        if (jsonSchema == null) return true;
        return validAccordingToSchema(jsonSchema, readBody(servletRequest));
    }

    private boolean validAccordingToSchema(String jsonSchema, Map<String, Object> body) {
        // Without a schema no validation is run, so the request passes
        if (jsonSchema == null) return true;
        // Validates the parsed map against the schema text in the INPUT direction, as request
        // input.
        return SchemaValidator.validate(body ,jsonSchema, SchemaValidator.Direction.INPUT);
    }

    private MockResult createInvalidResponse(RestMockRequest request) {
        RestMockResult result = new RestMockResult(request);
        RESTMockResponseConfig responseConfig = RESTMockResponseConfig.Factory.newInstance();
        RestMockResponse response = new RestMockResponse(null, responseConfig);
        // The 400 status is set directly on the HTTP response held by the request.
        request.getHttpResponse().setStatus(400);
        result.setMockResponse(response);
        return result;
    }
}
