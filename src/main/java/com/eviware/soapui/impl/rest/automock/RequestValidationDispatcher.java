/*
 * Wraps another HTTP mock dispatcher with spec-driven request validation. All three dispatch entry
 * points funnel into one method that decides, from a request header or the configured default,
 * whether to validate. A request that fails validation gets an error mock result built from the
 * spec's error responses. A passing or unvalidated request goes to the wrapped dispatcher. The
 * constructor chosen by document type (OpenAPI 3 or Swagger 2) picks the operation extractor, and
 * each constructor gives the extractor and its PathParameterValidator one shared
 * JsonBodySerializer.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.AbstractHttpMockDispatcher;

import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestValidationDispatcher extends AbstractHttpMockDispatcher {

    public static final String VIRT_REQUEST_VALIDATION_EXTENSION = "x-virt-request-validation";
    public static final String APPLICATION_JSON = "application/json";

    private final HttpMockDispatcher restMockDispatcher;
    private final WsdlMockRunContext mockRunContext;
    private static final Logger log = LoggerFactory.getLogger(RequestValidationDispatcher.class);

    private final OperationExtractor operationExtractor;
    /**
     * This default applies when the request carries no header value of "true" or "false".
     */
    private final boolean isRequestValidationConfiguredToBeRunFromSpec;

    public RequestValidationDispatcher(HttpMockDispatcher restMockDispatcher, WsdlMockRunContext mockRunContext, OpenAPI openApi,
                                       boolean isRequestValidationConfiguredToBeRunFromSpec) {
        this.restMockDispatcher = restMockDispatcher;
        this.mockRunContext = mockRunContext;
        JsonBodySerializer jsonBodySerializer = new JsonBodySerializer();
        operationExtractor = new Oas3OperationExtractor(new ResponseSelector(), openApi,jsonBodySerializer,
                new PathParameterValidator(jsonBodySerializer));
        this.isRequestValidationConfiguredToBeRunFromSpec = isRequestValidationConfiguredToBeRunFromSpec;
    }

    public RequestValidationDispatcher(HttpMockDispatcher restMockDispatcher, WsdlMockRunContext mockRunContext, Swagger swagger,
                                       boolean isRequestValidationConfiguredToBeRunFromSpec) {
        this.restMockDispatcher = restMockDispatcher;
        this.mockRunContext = mockRunContext;
        JsonBodySerializer jsonBodySerializer = new JsonBodySerializer();
        operationExtractor = new SwaggerOperationExtractor(new ResponseSelector(), swagger, jsonBodySerializer,
                new PathParameterValidator(jsonBodySerializer));
        this.isRequestValidationConfiguredToBeRunFromSpec = isRequestValidationConfiguredToBeRunFromSpec;
    }

    @Override
    public MockResult dispatchRequest(MockRequest request, MockResponse response) throws DispatchException {
        // The wrapped dispatch is deferred in a supplier, so it runs only when validation passes,
        // is skipped, or building the error result fails.
        return runRequestValidationOrDispatch(request.getHttpRequest(), request.getHttpResponse(), () -> restMockDispatcher.dispatchRequest(request, response));
    }

    @Override
    public MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws DispatchException {
        return runRequestValidationOrDispatch(request, response, () -> restMockDispatcher.dispatchRequest(request, response));
    }

    @Override
    public MockResult dispatchCustomRequest(HttpServletRequest request, HttpServletResponse response, Callable<MockResult> mockResultGetter) throws DispatchException {
        return runRequestValidationOrDispatch(request, response, () -> restMockDispatcher.dispatchCustomRequest(request, response, mockResultGetter));
    }

    /**
     * If building the error result throws, the exception is logged and the request falls through
     * to the wrapped dispatcher rather than failing the dispatch.
     */
    private MockResult runRequestValidationOrDispatch(HttpServletRequest request, HttpServletResponse response, ThrowingSupplier<MockResult, DispatchException> dispatcher) throws DispatchException {
        if (shouldRunRequestValidation(request)) {
            if (!operationExtractor.validate(request)) {
                try {
                    return createInvalidResponse(new RestMockRequest(request, response, mockRunContext));
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        return dispatcher.get();
    }

    private boolean shouldRunRequestValidation(HttpServletRequest request) {
        // The header value is trimmed and compared case-insensitively. " TRUE " forces validation
        // and "False" turns it off. A missing header or any other value, such as "yes", falls back
        // to the configured default.
        String requestValidation = request.getHeader(VIRT_REQUEST_VALIDATION_EXTENSION);
        String normalizedHeaderValue = requestValidation == null ? "": requestValidation.trim();
        if ("true".equalsIgnoreCase(normalizedHeaderValue)) {
            return true;
        } else if ("false".equalsIgnoreCase(normalizedHeaderValue)) {
            return false;
        }

        return isRequestValidationConfiguredToBeRunFromSpec;
    }

    /**
     * determineResponseContent receives both the servlet response, through
     * HttpServletResponseAdapter, and a new RestMockResponse with an empty config, through
     * RestMockResponseAdapter, combined in a MultiResponseAdapter. That RestMockResponse is then
     * attached to the returned result.
     */
    private MockResult createInvalidResponse(RestMockRequest restMockRequest) {
        RestMockResult mockResult = new RestMockResult(restMockRequest);
        RESTMockResponseConfig restMockResponseConfig = RESTMockResponseConfig.Factory.newInstance();
        RestMockResponse restMockResponse = new RestMockResponse(null, restMockResponseConfig);
        operationExtractor.determineResponseContent(new MultiResponseAdapter(new HttpServletResponseAdapter(restMockRequest.getHttpResponse()), new RestMockResponseAdapter(restMockResponse)), restMockRequest.getHttpRequest());
        mockResult.setMockResponse(restMockResponse);
        return mockResult;
    }

    /**
     * Works like Supplier but may throw, so the lambdas can call wrapped dispatch methods that
     * declare DispatchException.
     */
    private interface ThrowingSupplier<R, E extends Exception> {
        R get() throws E;
    }

}
