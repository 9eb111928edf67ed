/*
 * Applies each part of a generated reply directly to a servlet response: status, content type,
 * body bytes and headers. Each call is passed on at once, so status, type and headers set after
 * the body has been written and the response committed may have no effect.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes a generated reply straight to a servlet response.
 */
public class HttpServletResponseAdapter implements ResponseAdapter {
    private final HttpServletResponse response;

    public HttpServletResponseAdapter(HttpServletResponse response) {
        this.response = response;
    }

    @Override
    public void setResponseHttpStatus(int statusCode) {
        response.setStatus(statusCode);
    }

    @Override
    public void setContentType(String contentType) {
        response.setContentType(contentType);
    }

    @Override
    public void setResponseContent(String content) {
        try {
            // The body is encoded as UTF-8 whatever the content type says, and null writes no
            // bytes; each call adds to what earlier calls wrote.
            response.getOutputStream().write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Wrapped because the interface method declares no checked exception.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setResponseHeaders(StringToStringsMap headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                // addHeader keeps earlier values of the same name, so every listed value is sent.
                response.addHeader(entry.getKey(), value);
            }
        }
    }
}
