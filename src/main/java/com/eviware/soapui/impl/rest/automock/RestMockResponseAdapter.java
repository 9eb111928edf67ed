/*
 * Forwards each reply setting one-to-one to the wrapped RestMockResponse, so reply-generating code
 * only needs ResponseAdapter. Nothing is stored or converted here, and calls reach the mock
 * response in the order the caller makes them.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * Writes a generated reply into a REST mock response.
 */
public class RestMockResponseAdapter implements ResponseAdapter {
    private final RestMockResponse response;

    public RestMockResponseAdapter(RestMockResponse response) {
        this.response = response;
    }

    @Override
    public void setResponseHttpStatus(int statusCode) {
        response.setResponseHttpStatus(statusCode);
    }

    @Override
    public void setContentType(String contentType) {
        response.setContentType(contentType);
    }

    @Override
    public void setResponseContent(String content) {
        response.setResponseContent(content);
    }

    @Override
    public void setResponseHeaders(StringToStringsMap headers) {
        response.setResponseHeaders(headers);
    }
}
