package com.eviware.soapui.impl.rest.automock;

import java.util.List;

/**
 * What a mock reply answers: the request verb, the response status to use (may be "4XX" or
 * "default"), the accepted content types and, for "default", the status code to send.
 */
public class RequestDefinition {
    private final String verb;
    private final String statusCode;
    private final List<String> contentTypes;
    private final String resultStatusCode;

    public RequestDefinition(String verb, String statusCode, List<String> contentTypes) {
        this(verb, statusCode, contentTypes, null);
    }

    public RequestDefinition(String verb, String statusCode, List<String> contentTypes, String resultStatusCode) {
        this.verb = verb;
        this.statusCode = statusCode;
        this.contentTypes = contentTypes;
        this.resultStatusCode = resultStatusCode;
    }

    public String getVerb() {
        return verb;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public String getResultStatusCode() {
        return resultStatusCode;
    }
}
