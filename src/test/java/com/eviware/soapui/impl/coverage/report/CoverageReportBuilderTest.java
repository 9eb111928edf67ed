/*
 * Runs the SoapUI Pro command-line test case runner and mock service runner with `-g` against a
 * project that `project` writes, then reads the HTML coverage pages they produce in the temp dir.
 * Test case runs reach a local `HttpServer` through the `serviceUrl` project property given with
 * `-P`. The mock run is reached directly on a free port. The checks remove whitespace or tags from
 * a page and look for a table row with its counts and percentage, or for a piece of rendered
 * source text.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.SoapUIProMockServiceRunner;
import com.eviware.soapui.SoapUIProTestCaseRunner;
import com.eviware.soapui.support.SharedTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoverageReportBuilderTest {

    /**
     * The same namespace is used by both envelopes, by the WSDL from `greetWsdl` and by the `t`
     * prefix in `PROJECT`.
     */
    static final String NS = "urn:greet";
    /**
     * `GREET` is the request the SOAP step sends. `GREETED` is both the local server's answer and
     * the mock's response.
     */
    static final String GREET = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
            + "<t:greet xmlns:t='" + NS + "'><t:name>Ann</t:name></t:greet></soapenv:Body></soapenv:Envelope>";
    static final String GREETED = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
            + "<t:greetResponse xmlns:t='" + NS + "'><t:text>hi Ann</t:text></t:greetResponse></soapenv:Body></soapenv:Envelope>";

    // a REST service with two resources and a SOAP service (binding named by a prefixed name); the test case
    // calls one REST resource with its query parameter (a script assertion reads the JSON answer) and the SOAP
    // operation; the mock answers the operation
    static final String PROJECT = """
            <con:soapui-project xmlns:con="http://eviware.com/soapui/config" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" name="Coverage Project">
              <con:interface xsi:type="con:RestService" type="rest" name="Greeting Service">
                <con:resource name="Greeting" path="/greeting"><con:method name="Get Greeting" method="GET">
                  <con:parameters><con:parameter><con:name>name</con:name><con:style>QUERY</con:style></con:parameter></con:parameters></con:method></con:resource>
                <con:resource name="Farewell" path="/farewell"><con:method name="Get Farewell" method="GET">
                  <con:parameters><con:parameter><con:name>who</con:name><con:style>QUERY</con:style></con:parameter></con:parameters></con:method></con:resource>
              </con:interface>
              <con:interface xsi:type="con:WsdlInterface" xmlns:t="urn:greet" type="wsdl" name="Greet" definition="greet.wsdl"
                  bindingName="t:GreetBinding" soapVersion="1_1"><con:operation name="greet" bindingOperationName="greet" action="greet"/></con:interface>
              <con:testSuite name="Coverage TestSuite"><con:testCase name="Greeting TestCase">
                <con:testStep type="restrequest" name="Greet">
                  <con:settings><con:setting id="service">Greeting Service</con:setting><con:setting id="resourcePath">/greeting</con:setting>
                    <con:setting id="methodName">Get Greeting</con:setting></con:settings>
                  <con:config xsi:type="con:RestRequest" name="Greet"><con:endpoint>${#Project#serviceUrl}</con:endpoint>
                    <con:parameters><con:parameter><con:name>name</con:name><con:value>World</con:value></con:parameter></con:parameters>
                    <con:assertion type="GroovyScriptAssertion" name="Says hi"><con:configuration><scriptText>
                      assert new groovy.json.JsonSlurper().parseText(messageExchange.responseContent).greeting == 'hi'</scriptText></con:configuration></con:assertion></con:config>
                </con:testStep>
                <con:testStep type="request" name="Greet Ann">
                  <con:settings><con:setting id="interface">Greet</con:setting><con:setting id="operation">greet</con:setting></con:settings>
                  <con:config xsi:type="con:WsdlRequest"><con:endpoint>${#Project#serviceUrl}/soap</con:endpoint><con:request>%s</con:request></con:config>
                </con:testStep></con:testCase></con:testSuite>
              <con:mockService name="Greet Mock" port="%d" path="/mock"><con:mockOperation name="greet" interface="Greet" operation="greet">
                <con:response name="Hi"><con:responseContent>%s</con:responseContent></con:response></con:mockOperation></con:mockService>
            </con:soapui-project>
            """;

    /**
     * Writes `greet.wsdl` beside the project, because the project's interface refers to it by that
     * relative name. It then fills `PROJECT`'s slots in order: the request, the mock port and the
     * mock response. The envelopes are wrapped in CDATA so their markup stays text inside
     * `con:request` and `con:responseContent`.
     */
    private static Path project(Path dir, int mockPort) throws Exception {
        Files.writeString(dir.resolve("greet.wsdl"), SharedTestSupport.greetWsdl(NS, ""));
        return Files.writeString(dir.resolve("coverage-project.xml"), String.format(PROJECT, "<![CDATA[" + GREET + "]]>",
                mockPort, "<![CDATA[" + GREETED + "]]>"));
    }

    // Behind the licence check: the run the test case runner starts once the check has passed.
    @Test
    void coverageReportShowsTheCoveredOperations(@TempDir Path dir) throws Exception {
        // The mock port is 0 because this test never starts the mock.
        Path project = project(dir, 0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 17 is the byte length of `{"greeting":"hi"}`: the braces, `"greeting"` at 10, the colon
        // and `"hi"` at 4. The step's script assertion expects exactly that greeting.
        server.createContext("/greeting", exchange -> {
            exchange.sendResponseHeaders(200, 17);
            exchange.getResponseBody().write("{\"greeting\":\"hi\"}".getBytes());
            exchange.close();
        });
        // `GREETED` is ASCII, so its character length equals the number of bytes written.
        server.createContext("/soap", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, GREETED.length());
            exchange.getResponseBody().write(GREETED.getBytes());
            exchange.close();
        });
        server.start();
        int rc;
        try {
            // `-g` turns on coverage and `-f` sends the reports to the temp dir, which is where
            // the pages are read from below. `-PserviceUrl` points both request steps at the local
            // server.
            rc = new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-g", "-f", dir.toString(), "-t",
                    dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:" + server.getAddress().getPort(),
                    project.toString() });
        } finally {
            server.stop(0);
        }
        // A return code of 0 means the run, including the script assertion, passed.
        assertEquals(0, rc);
        assertTrue(Files.exists(dir.resolve("coverage-frames.html")));
        // Whitespace is removed so that the match does not depend on how the page is laid out.
        String page = Files.readString(dir.resolve("project.html")).replaceAll("\\s+", "");
        // The Greeting resource has one method, and the run called it, giving 1, 1, 0 and 100%.
        // Farewell's one method was never called, giving 1, 0, 0 and 0%.
        assertTrue(page.contains("Greeting.html\">Greeting</a></td><td>1</td><td>1</td><td>0</td><td>100%"), page);
        assertTrue(page.contains("Farewell.html\">Farewell</a></td><td>1</td><td>0</td><td>0</td><td>0%"), page);
        // request greet, name and its text; response greetResponse, text and its text
        assertTrue(page.contains("Greet-greet.html\">greet</a></td><td>6</td><td>6</td><td>0</td><td>100%"), page);
        // The browser page links each resource page by the name of its service and the name of its
        // resource.
        assertTrue(Files.readString(dir.resolve("browser.html")).contains("Greeting Service-Greeting.html"));
    }

    // Two attributes of one element are two segments of one line; the text between them stays in the report.
    @Test
    void coverageReportKeepsTheTextBetweenTwoSegmentsOfALine(@TempDir Path dir) throws Exception {
        // `project` writes the default WSDL first, so the WSDL with the extra `tag` element must
        // be written after it to take effect.
        Path project = project(dir, 0);
        Files.writeString(dir.resolve("greet.wsdl"), SharedTestSupport.greetWsdl(NS, "<xs:element name='tag'><xs:complexType>"
                + "<xs:attribute name='first' type='xs:string'/><xs:attribute name='second' type='xs:string'/></xs:complexType></xs:element>"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the SOAP answer here, and the return code is not checked. Only the
        // operation page matters in this test.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, GREETED.length());
            exchange.getResponseBody().write(GREETED.getBytes());
            exchange.close();
        });
        server.start();
        try {
            new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-g", "-f", dir.toString(), "-t",
                    dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:" + server.getAddress().getPort(),
                    project.toString() });
        } finally {
            server.stop(0);
        }
        // Removing the tags leaves the page's rendered text, where the two attributes of `tag`
        // must appear with the text between them.
        String page = Files.readString(dir.resolve("Greet-greet.html")).replaceAll("<[^>]*>", "");
        assertTrue(page.contains("first=\"?\" second=\"?\""), page);
    }

    // The mock service runner counts what its mock operation received and answered (-g).
    @Test
    void mockRunnerCoverageShowsTheAnsweredOperation(@TempDir Path dir) throws Exception {
        // A free port for the mock is found by opening and closing a socket, then written into the
        // project.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path project = project(dir, port);
        // `System.in` is swapped for a pipe, and the newline written later is what lets the mock
        // runner return. The original stream is restored in `finally` even when a check fails.
        InputStream in = System.in;
        PipedOutputStream key = new PipedOutputStream();
        System.setIn(new PipedInputStream(key));
        try {
            // The runner runs on another thread so this thread can send the request while the mock
            // is serving.
            CompletableFuture<Integer> rc = CompletableFuture.supplyAsync(() -> new SoapUIProMockServiceRunner()
                    .runFromCommandLine(new String[] { "-g", "-f", dir.toString(), "-s", dir.resolve("s.xml").toString(),
                            project.toString() }));
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/mock"))
                    .header("Content-Type", "text/xml").header("SOAPAction", "\"greet\"")
                    .POST(HttpRequest.BodyPublishers.ofString(GREET)).build();
            HttpResponse<String> response = null;
            // Retries every 100 ms while the connection fails, up to 100 tries, until the mock
            // listens. If it never answers, `response` stays null and the next line fails.
            for (int i = 0; i < 100 && response == null; i++) {
                try {
                    response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
                } catch (java.io.IOException e) {
                    Thread.sleep(100);
                }
            }
            // The mock must return its configured response exactly.
            assertEquals(GREETED, response.body());
            key.write('\n');
            key.flush();
            assertEquals(0, rc.get());
        } finally {
            System.setIn(in);
        }
        String page = Files.readString(dir.resolve("project.html")).replaceAll("\\s+", "");
        // The mock run covers the same six nodes as the test case run, giving 6, 6, 0 and 100%.
        assertTrue(page.contains("Greet-greet.html\">greet</a></td><td>6</td><td>6</td><td>0</td><td>100%"), page);
    }
}
