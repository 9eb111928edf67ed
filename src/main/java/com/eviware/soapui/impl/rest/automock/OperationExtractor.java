/*
 * Contract for spec-specific request validation and for filling the error response when a request
 * fails.
 */
package com.eviware.soapui.impl.rest.automock;

import javax.servlet.http.HttpServletRequest;

public interface OperationExtractor {
    String APPLICATION_JSON = "application/json";

    boolean validate(HttpServletRequest request);

    void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request);
}
