/*
 * Fills a ResponseAdapter from a SpecificationAdapter and a RequestDefinition.
 * configureBlankResponse sets a status and a default content type but no body.
 * configureMockResponse picks an example matching the accepted content types, or falls back to a
 * 406 JSON message. Both copy the specification's header examples, and getResponseCode turns the
 * request's status pattern into a number. Failures while building headers or examples are logged
 * and swallowed, which can leave the adapter partly set.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.swagger.utils.OpenAPIUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseSelector {
    private static final Logger LOG = LoggerFactory.getLogger(ResponseSelector.class);

    public void configureBlankResponse(ResponseAdapter response, SpecificationAdapter specificationAdapter, RequestDefinition requestDefinition) {
        int responseCode = getResponseCode(requestDefinition);

        response.setResponseHttpStatus(responseCode);
        // Uses the specification's default response type, or application/json when that is null,
        // joined with the charset, for example "text/xml;charset=utf-8".
        response.setContentType(String.join(";", StringUtils.defaultString(specificationAdapter.getDefaultResponseType(), "application/json"), ResponseAdapter.CHARSET_UTF8));

        addHeadersToMockResponse(response, specificationAdapter);
    }

    public void configureMockResponse(ResponseAdapter response, SpecificationAdapter specificationAdapter, RequestDefinition requestDefinition) {
        addHeadersToMockResponse(response, specificationAdapter);

        setMockResponseFromExample(response, specificationAdapter, requestDefinition);
    }

    private void setMockResponseFromExample(ResponseAdapter response, SpecificationAdapter specificationAdapter, RequestDefinition requestDefinition) {
        try {
            // A null result means no example fits the accepted types, and that case becomes a 406
            // rather than an empty success.
            SpecificationAdapter.ExampleWithContentType example = specificationAdapter.getExampleForContentType(
                    requestDefinition.getContentTypes());

            if (example != null) {
                response.setResponseHttpStatus(getResponseCode(requestDefinition));
                response.setContentType(String.join(";", example.getContentType(), ResponseAdapter.CHARSET_UTF8));
                setMockResponseFromExample(example.getContentType(), response, example.getExample());
            } else {
                response.setResponseHttpStatus(406);
                response.setContentType(String.join(";", "application/json", ResponseAdapter.CHARSET_UTF8));
                setMockResponseFromExample("application/json", response, "{\"message\":\"Missing matching response for specified Accept header\"}");
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric status code, is only logged, so status or
            // content type may already be set while the body is not.
            LOG.error("Failed to create example", e);
        }
    }

    private int getResponseCode(RequestDefinition requestDefinition) {
        // Wildcard digits become zeros, so a range such as "4XX" yields 400; any non-numeric value
        // other than "default" makes parseInt throw.
        String statusCode = requestDefinition.getStatusCode().replace("X", "0");
        int myCode;
        if (statusCode
                .equals("default")) {
            // For "default", an explicit result code wins; otherwise verbs starting with P (POST,
            // PUT, PATCH) get 201 and all others get 200.
            if (requestDefinition.getResultStatusCode() != null) {
                myCode = Integer.parseInt(requestDefinition.getResultStatusCode());
            } else if (requestDefinition.getVerb()
                    .startsWith("P")) {
                myCode = 201;
            } else {
                myCode = 200;
            }
        } else {
            myCode = Integer.parseInt(statusCode);
        }
        return myCode;
    }

    private void addHeadersToMockResponse(ResponseAdapter mockResponse, SpecificationAdapter specificationAdapter) {
        try {
            // Headers are set only when the specification declares some, so an empty name list
            // leaves the adapter's headers untouched.
            if (!specificationAdapter.getHeaderNames().isEmpty()) {
                StringToStringsMap headers = new StringToStringsMap();
                for (String key : specificationAdapter.getHeaderNames()) {
                    String headerValue = specificationAdapter.getHeaderExample(key);
                    // Falls back to an example derived from the header's schema when no literal
                    // example exists; whatever that returns, even null, is added under the name.
                    if (headerValue == null) {
                        headerValue = specificationAdapter.getHeaderExampleForSchema(key);
                    }
                    headers.add(key, headerValue);
                }
                mockResponse.setResponseHeaders(headers);
            }
        } catch (Exception e) {
            LOG.error("Failed to create headers", e);
        }
    }

    /**
     * Converts the example object to text according to the content type before it is stored as the
     * body.
     */
    private static void setMockResponseFromExample(String contentType, ResponseAdapter mockResponse, Object example) {
        mockResponse.setResponseContent(OpenAPIUtils.extractStringFromExampleObject(contentType, example));
    }
}
