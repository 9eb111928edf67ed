package com.welvitro.servicev.engine.impl.soapui;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Serves a REST virt on 127.0.0.1: each request goes to the action of its method and resource
 * path, which answers with the response its dispatcher picks (else its default, else its first).
 */
public class RestVirtRunner implements MockRunner {

    private final RestMockService mockService;
    private final WsdlMockRunContext context;
    private HttpServer server;

    public RestVirtRunner(RestMockService mockService) {
        this.mockService = mockService;
        this.context = new WsdlMockRunContext(mockService, this);
    }

    public void start() throws IOException {
        String path = mockService.getPath() == null || mockService.getPath().isEmpty() ? "/" : mockService.getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", mockService.getPort()), 0);
        server.createContext(path.startsWith("/") ? path : "/" + path, this::handle);
        server.start();
        for (MockRunListener listener : mockService.getMockRunListeners()) {
            listener.onMockRunnerStart(this);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringToStringsMap headers = new StringToStringsMap();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            for (String value : entry.getValue()) {
                headers.add(entry.getKey(), value);
            }
        }
        String requestPath = exchange.getRequestURI().getPath();
        String contextPath = exchange.getHttpContext().getPath();
        String resourcePath = requestPath.substring(Math.min(requestPath.length(), contextPath.equals("/") ? 0 : contextPath.length()));
        VirtHttpRequest request = new VirtHttpRequest(exchange.getRequestMethod(), resourcePath, exchange.getProtocol(), headers, content, context);

        int status = 404;
        String body = "No Virt action matches " + exchange.getRequestMethod() + " " + requestPath;
        String contentType = "text/plain";
        RestMockAction action = findAction(exchange.getRequestMethod(), resourcePath);
        if (action != null) {
            RestMockResponse response = selectResponse(action, request);
            if (response == null) {
                status = 500;
                body = "Virt action [" + action.getName() + "] has no response";
            } else {
                context.setMockResponse(response);
                status = response.getResponseHttpStatus();
                body = PropertyExpander.expandProperties(context, response.getResponseContent());
                if (response.getContentType() != null) {
                    contentType = response.getContentType();
                }
                for (Map.Entry<String, List<String>> header : response.getResponseHeaders().entrySet()) {
                    for (String value : header.getValue()) {
                        exchange.getResponseHeaders().add(header.getKey(), value);
                    }
                }
            }
        }
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private RestMockAction findAction(String method, String resourcePath) {
        for (int c = 0; c < mockService.getMockOperationCount(); c++) {
            RestMockAction action = mockService.getMockOperationAt(c);
            if (action.getMethod().name().equalsIgnoreCase(method) && pathMatches(action.getResourcePath(), resourcePath)) {
                return action;
            }
        }
        return null;
    }

    // a {name} segment of the action's path matches any one segment
    private static boolean pathMatches(String template, String path) {
        String[] expected = trim(template).split("/");
        String[] actual = trim(path).split("/");
        if (expected.length != actual.length) {
            return false;
        }
        for (int c = 0; c < expected.length; c++) {
            if (!(expected[c].startsWith("{") && expected[c].endsWith("}")) && !expected[c].equals(actual[c])) {
                return false;
            }
        }
        return true;
    }

    private static String trim(String path) {
        String result = path == null ? "" : path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private RestMockResponse selectResponse(RestMockAction action, VirtHttpRequest request) {
        if (action.getDispatcher() != null) {
            try {
                GenericMockResponse selected = action.getDispatcher().selectMockResponse(request, null);
                if (selected instanceof RestMockResponse) {
                    return (RestMockResponse) selected;
                }
            } catch (Exception e) {
                // no response from the dispatcher: the default one answers
            }
        }
        return action.getDefaultOrFirstMockResponse();
    }

    public WsdlMockRunContext getMockContext() {
        return context;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            for (MockRunListener listener : mockService.getMockRunListeners()) {
                listener.onMockRunnerStop(this);
            }
        }
    }

    public boolean isRunning() {
        return server != null;
    }

    public MockResult getLastResult() {
        return null;
    }
}
