/*
 * Fans each reply call out to the given adapters in array order. An exception from one adapter
 * ends the call, so the adapters after it do not receive that part.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * Passes each part of a generated reply to all the given adapters, in order.
 */
public class MultiResponseAdapter implements ResponseAdapter {
    /**
     * The varargs array is kept as passed; an empty array makes every call do nothing.
     */
    private final ResponseAdapter[] adapters;

    public MultiResponseAdapter(ResponseAdapter... adapters) {
        this.adapters = adapters;
    }

    @Override
    public void setResponseHttpStatus(int statusCode) {
        for (ResponseAdapter adapter : adapters) {
            // Example: with adapters A then B, A gets the status code before B does.
            adapter.setResponseHttpStatus(statusCode);
        }
    }

    @Override
    public void setContentType(String contentType) {
        for (ResponseAdapter adapter : adapters) {
            adapter.setContentType(contentType);
        }
    }

    @Override
    public void setResponseContent(String content) {
        for (ResponseAdapter adapter : adapters) {
            adapter.setResponseContent(content);
        }
    }

    @Override
    public void setResponseHeaders(StringToStringsMap headers) {
        for (ResponseAdapter adapter : adapters) {
            adapter.setResponseHeaders(headers);
        }
    }
}
