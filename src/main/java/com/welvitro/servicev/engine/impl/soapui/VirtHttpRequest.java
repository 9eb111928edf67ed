/*
 * Adds the method, resource path and protocol to the headers, body and run context that
 * RestMockRequest keeps, so that a dispatcher called from RestVirtRunner.answer can read them.
 */
package com.welvitro.servicev.engine.impl.soapui;

import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * An HTTP request a virt got, read from the engine's own HTTP server (no servlet behind it).
 */
public class VirtHttpRequest extends RestMockRequest {

    private final String method;
    private final String path;
    private final String protocol;

    public VirtHttpRequest(String method, String path, String protocol, StringToStringsMap headers, String content, WsdlMockRunContext context) {
        super(headers, content, context);
        this.method = method;
        this.path = path;
        this.protocol = protocol;
    }

    /**
     * Header names are compared ignoring case; the first matching key in the map's order is used,
     * and a missing header gives null.
     */
    public String getHeader(String name) {
        for (String key : getRequestHeaders().keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return getRequestHeaders().get(key, null);
            }
        }
        return null;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        // The resource path, with the mock service's path already cut off.
        return path;
    }

    public String getProtocol() {
        return protocol;
    }
}
