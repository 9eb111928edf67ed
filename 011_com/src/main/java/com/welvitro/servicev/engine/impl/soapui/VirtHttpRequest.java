package com.welvitro.servicev.engine.impl.soapui;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.support.types.StringToStringsMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An HTTP request a virt got, read from the engine's own HTTP server (no servlet behind it).
 */
public class VirtHttpRequest implements GenericMockRequest {

    private final String method;
    private final String path;
    private final String protocol;
    private final StringToStringsMap headers;
    private final String content;
    private final MockRunContext context;

    public VirtHttpRequest(String method, String path, String protocol, StringToStringsMap headers, String content, MockRunContext context) {
        this.method = method;
        this.path = path;
        this.protocol = protocol;
        this.headers = headers;
        this.content = content;
        this.context = context;
    }

    public HttpServletRequest getHttpRequest() {
        return null;
    }

    public HttpServletResponse getHttpResponse() {
        return null;
    }

    public StringToStringsMap getRequestHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return headers.get(key, null);
            }
        }
        return null;
    }

    public String getRequestContent() {
        return content;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public MockRunContext getContext() {
        return context;
    }

    public MockRunContext getRequestContext() {
        return context;
    }

    public String getProtocol() {
        return protocol;
    }
}
