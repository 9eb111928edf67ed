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
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves a REST virt on 127.0.0.1, or in a servlet container: each request goes to the action of its
 * method and resource path, which answers with the response its dispatcher picks (else its default,
 * else its first).
 */
public class RestVirtRunner implements MockRunner {

    private final RestMockService mockService;
    /**
     * One run context per runner, shared by every request; answer locks on it while the response
     * being expanded is set in it.
     */
    private final WsdlMockRunContext context;
    /**
     * Null until start and again after stop; isRunning reads it.
     */
    private HttpServer server;

    public RestVirtRunner(RestMockService mockService) {
        this.mockService = mockService;
        this.context = new WsdlMockRunContext(mockService, this);
    }

    public void start() throws IOException {
        // A null or empty service path serves from the root, and a path without a leading slash
        // gets one, so "api" becomes "/api".
        String path = mockService.getPath() == null || mockService.getPath().isEmpty() ? "/" : mockService.getPath();
        // Binds only the loopback address on the service's port; a backlog of 0 leaves the queue
        // length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", mockService.getPort()), 0);
        server.createContext(path.startsWith("/") ? path : "/" + path, this::handle);
        server.start();
        // Listeners hear of the start only after the server is accepting requests.
        for (MockRunListener listener : mockService.getMockRunListeners()) {
            listener.onMockRunnerStart(this);
        }
    }

    /**
     * Runs for each request under the context path: it gathers every value of every header, reads
     * the whole body and writes the answer back.
     */
    private void handle(HttpExchange exchange) throws IOException {
        StringToStringsMap headers = new StringToStringsMap();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            for (String value : entry.getValue()) {
                headers.add(entry.getKey(), value);
            }
        }
        // The context path is passed along so that answer can cut it from the request path.
        Answer answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getHttpContext().getPath(),
                exchange.getProtocol(), headers, exchange.getRequestBody().readAllBytes());
        for (Map.Entry<String, List<String>> header : answer.headers.entrySet()) {
            for (String value : header.getValue()) {
                exchange.getResponseHeaders().add(header.getKey(), value);
            }
        }
        // This is set after the copied headers, so it replaces any Content-Type header the
        // response carried.
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        // A length of -1 tells HttpServer there is no body; otherwise the exact byte count is sent
        // as a fixed length.
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /**
     * Answers a request a servlet container received (mock-as-WAR): no port of its own.
     */
    public void dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        StringToStringsMap headers = new StringToStringsMap();
        for (Enumeration<String> names = request.getHeaderNames(); names.hasMoreElements(); ) {
            String name = names.nextElement();
            for (Enumeration<String> values = request.getHeaders(name); values.hasMoreElements(); ) {
                headers.add(name, values.nextElement());
            }
        }
        // A request with no path info maps to the root, and the service path is the context path
        // to cut off.
        Answer answer = answer(request.getMethod(), request.getPathInfo() == null ? "/" : request.getPathInfo(), mockService.getPath(),
                request.getProtocol(), headers, request.getInputStream().readAllBytes());
        response.setStatus(answer.status);
        for (Map.Entry<String, List<String>> header : answer.headers.entrySet()) {
            for (String value : header.getValue()) {
                response.addHeader(header.getKey(), value);
            }
        }
        response.setContentType(answer.contentType);
        // The length is the UTF-8 byte count, not the character count.
        response.setContentLength(answer.body.length);
        response.getOutputStream().write(answer.body);
        response.flushBuffer();
    }

    /**
     * The reply before it is written out; its defaults are a 404 plain-text reply, which stays
     * when no action matches.
     */
    private static class Answer {
        int status = 404;
        String contentType = "text/plain";
        StringToStringsMap headers = new StringToStringsMap();
        byte[] body;
    }

    /**
     * Builds the reply for one request. For example, context "/svc" and request "/svc/users/7"
     * give the resource path "/users/7", while a context of "/" or null cuts nothing. Math.min
     * keeps substring in range when the request path is shorter than the context path.
     */
    private Answer answer(String method, String requestPath, String contextPath, String protocol, StringToStringsMap headers, byte[] content) {
        String path = contextPath == null || contextPath.equals("/") ? "" : contextPath;
        String resourcePath = requestPath.substring(Math.min(requestPath.length(), path.length()));
        VirtHttpRequest request = new VirtHttpRequest(method, resourcePath, protocol, headers, new String(content, StandardCharsets.UTF_8), context);

        Answer answer = new Answer();
        String body = "No Virt action matches " + method + " " + requestPath;
        RestMockAction action = findAction(method, resourcePath);
        if (action != null) {
            RestMockResponse response = selectResponse(action, request);
            if (response == null) {
                answer.status = 500;
                body = "Virt action [" + action.getName() + "] has no response";
            } else {
                // The shared context holds the current response during expansion, so two requests
                // must not interleave between setting the response and expanding it.
                synchronized (context) {
                    context.setMockResponse(response);
                    answer.status = response.getResponseHttpStatus();
                    body = PropertyExpander.expandProperties(context, response.getResponseContent());
                }
                if (response.getContentType() != null) {
                    answer.contentType = response.getContentType();
                }
                answer.headers.putAll(response.getResponseHeaders());
            }
        }
        // A null expansion result becomes an empty body, which handle sends with no content.
        answer.body = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    /**
     * Actions are tried in the service's order and the first match wins, so a literal path listed
     * after a template that also matches it, such as "/users/me" after "/users/{id}", is never
     * reached.
     */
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
        // Both sides lose their outer slashes first, so "/users/{id}" and "users/42/" each split
        // into two segments and match; a different segment count never matches.
        String[] expected = trim(template).split("/");
        String[] actual = trim(path).split("/");
        if (expected.length != actual.length) {
            return false;
        }
        for (int c = 0; c < expected.length; c++) {
            // A literal segment must equal the request's segment exactly, with case counted.
            if (!(expected[c].startsWith("{") && expected[c].endsWith("}")) && !expected[c].equals(actual[c])) {
                return false;
            }
        }
        return true;
    }

    private static String trim(String path) {
        // Null becomes empty, and surrounding whitespace and every leading and trailing slash are
        // removed, so "/" and "" both become "": each splits into one empty segment, and the two
        // match.
        String result = path == null ? "" : path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * A dispatcher that throws, returns null or returns a non-REST response falls back to the
     * action's default response, else its first; if that is null too, answer replies 500.
     */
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

    /**
     * stop(0) closes the server without waiting for exchanges in progress, and listeners are told
     * only when a running server was stopped.
     */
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
