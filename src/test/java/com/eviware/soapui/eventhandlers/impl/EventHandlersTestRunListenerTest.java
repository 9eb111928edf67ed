/*
 * Writes a project file with a Groovy step, an HTTP step aimed at a local `HttpServer`, a security
 * test, suite setup and teardown scripts, a mock service and a set of Groovy event handlers built
 * by `handler`. It then loads the project into `WsdlProjectPro`. The suite run, the security test
 * run and a mock request happen in that order. Each handler writes either into `context.log` or
 * into a suite, case or project property, and the assertions read those back. Because the handlers
 * append, each expected string also proves the order in which the events fired.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventHandlersTestRunListenerTest {

    // A project's Groovy event handlers run on the test-suite, test-run and request events they name, in
    // order, while a test suite of the project runs (a handler aimed at another test step stays quiet;
    // the suite's setup and teardown scripts run around it), and on security test and mock events.
    // A request filter handler adds a header to the request sent.
    @Test
    void projectEventHandlersRunOnTestRequestSecurityAndMockEvents(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        // Port 0 lets the OS choose a free port, which is read back when the endpoint is written.
        // The handler records the `X-Filtered` header of the request it receives and answers 200
        // with no body, given by the length -1.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> filtered = new AtomicReference<>();
        server.createContext("/", exchange -> {
            filtered.set(exchange.getRequestHeaders().getFirst("X-Filtered"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        int port;
        // A free port for the mock is found by opening and closing a socket, so it can be written
        // into the project before the mock starts.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path file = dir.resolve("events.xml");
        // The afterStep handler targets `Other`, which names no step, so `wrong;` must never reach
        // the log. The suite-level beforeRun handler targets the suite by its name, `Suite`, and
        // the case-level afterRun handler targets `Case`.
        Files.writeString(file, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Events\">"
                + "<con:testSuite name=\"Suite\"><con:testCase name=\"Case\">"
                + "<con:testStep type=\"groovy\" name=\"Work\"><con:config><script>context.log += 'step;'</script></con:config></con:testStep>"
                + "<con:testStep type=\"httprequest\" name=\"Call\"><con:config><con:endpoint>http://127.0.0.1:"
                + server.getAddress().getPort() + "/hi</con:endpoint></con:config></con:testStep>"
                + "<con:securityTest name=\"Sec\"/></con:testCase>"
                + "<con:setupScript>testSuite.setPropertyValue('order', 'setup')</con:setupScript>"
                + "<con:tearDownScript>testSuite.setPropertyValue('order', testSuite.getPropertyValue('order') + ';teardown')"
                + "</con:tearDownScript></con:testSuite>"
                + "<con:mockService name=\"Mock\" port=\"" + port + "\" path=\"/mock\"><con:mockOperation name=\"greet\">"
                + "<con:response name=\"Hello\"><con:responseContent>hello</con:responseContent></con:response>"
                + "</con:mockOperation></con:mockService>"
                + handler("TestRunListener.beforeRun", "", "context.log = 'before;'")
                + handler("TestRunListener.beforeStep", "", "context.log += 'beforeStep:' + testStep.name + ';'")
                + handler("TestRunListener.afterStep", "Other", "context.log += 'wrong;'")
                + handler("SubmitListener.afterSubmit", "", "context.log += 'submit:' + submit.status + ';'")
                + handler("RequestFilter.filterRequest", "", "context.httpMethod.setHeader('X-Filtered', 'yes')")
                + handler("TestSuiteRunListener.beforeRun", "Suite", "testRunner.testSuite.setPropertyValue('order', "
                        + "testRunner.testSuite.getPropertyValue('order') + ';beforeRun')")
                + handler("TestSuiteRunListener.afterRun", "", "testRunner.testSuite.setPropertyValue('order', "
                        + "testRunner.testSuite.getPropertyValue('order') + ';afterRun ' + testRunner.status)")
                + handler("MockRunListener.onMockRequest", "", "runner.mockService.project"
                        + ".setPropertyValue('request', request.method + ' ' + request.requestURI); null")
                + handler("SecurityTestRunListener.afterRun", "", "testRunner.securityTest.testCase"
                        + ".setPropertyValue('security', 'scanned ' + testRunner.securityTest.name)")
                + handler("MockRunListener.onMockResult", "", "result.mockOperation.mockService.project"
                        + ".setPropertyValue('mock', 'served ' + result.responseContent)")
                + handler("TestRunListener.afterRun", "Case",
                        "testRunner.testCase.testSuite.project.setPropertyValue('log', context.log + 'after')")
                + "</con:soapui-project>");
        WsdlProjectPro project = new WsdlProjectPro(file.toString());

        // The suite holds one case, so result 0 is that case's runner.
        TestCaseRunner runner = project.getTestSuiteAt(0).run(new PropertiesMap(), false).getResults().get(0);

        assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
        // Traced: beforeRun sets `before;`, and beforeStep adds `beforeStep:Work;` and later
        // `beforeStep:Call;`. The Groovy step adds `step;` and afterSubmit adds `submit:FINISHED;`
        // for the HTTP call. The case's afterRun then stores the log plus `after` on the project.
        assertEquals("before;beforeStep:Work;step;beforeStep:Call;submit:FINISHED;after", project.getPropertyValue("log"));
        // Setup writes `setup`, the suite beforeRun handler appends `;beforeRun`, and teardown
        // appends `;teardown`. The suite afterRun handler appends `;afterRun FINISHED` last, so
        // teardown runs before that handler.
        assertEquals("setup;beforeRun;teardown;afterRun FINISHED", project.getTestSuiteAt(0).getPropertyValue("order"));
        // The server saw the header that the filterRequest handler set on the outgoing request.
        assertEquals("yes", filtered.get());

        // The security test runs after the suite has finished, and its afterRun handler stores
        // `scanned Sec` on the test case.
        project.getTestSuiteAt(0).getTestCaseAt(0).getSecurityTestByName("Sec").run(new StringToObjectMap(), false);
        server.stop(0);
        assertEquals("scanned Sec", project.getTestSuiteAt(0).getTestCaseAt(0).getPropertyValue("security"));

        // A POST of `<greet/>` to `/mock` fires both mock handlers. onMockRequest stores the
        // method and path on the project, and onMockResult stores `served` plus the response
        // content `hello`.
        WsdlMockRunner mock = project.getMockServiceAt(0).start();
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/mock"))
                .POST(HttpRequest.BodyPublishers.ofString("<greet/>")).build(), HttpResponse.BodyHandlers.ofString());
        mock.stop();
        assertEquals("served hello", project.getPropertyValue("mock"));
        assertEquals("POST /mock", project.getPropertyValue("request"));
    }

    /**
     * The type string serves as both the handler's type and its name. Target and script are pasted
     * into the XML unescaped, which is why the scripts above use only single quotes and contain no
     * `<` or `&`.
     */
    private static String handler(String type, String target, String script) {
        return "<con:eventHandlers type=\"" + type + "\" name=\"" + type + "\" target=\"" + target + "\">"
                + "<con:script>" + script + "</con:script></con:eventHandlers>";
    }
}
