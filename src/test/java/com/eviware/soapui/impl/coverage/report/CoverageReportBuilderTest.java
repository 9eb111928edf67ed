package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.SoapUIProTestCaseRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoverageReportBuilderTest {

    // a REST service with two resources; the test case calls one of them with its query parameter
    static final String PROJECT = """
            <con:soapui-project xmlns:con="http://eviware.com/soapui/config" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" name="Coverage Project">
              <con:interface xsi:type="con:RestService" type="rest" name="Greeting Service">
                <con:resource name="Greeting" path="/greeting"><con:method name="Get Greeting" method="GET">
                  <con:parameters><con:parameter><con:name>name</con:name><con:style>QUERY</con:style></con:parameter></con:parameters></con:method></con:resource>
                <con:resource name="Farewell" path="/farewell"><con:method name="Get Farewell" method="GET">
                  <con:parameters><con:parameter><con:name>who</con:name><con:style>QUERY</con:style></con:parameter></con:parameters></con:method></con:resource>
              </con:interface>
              <con:testSuite name="Coverage TestSuite"><con:testCase name="Greeting TestCase">
                <con:testStep type="restrequest" name="Greet">
                  <con:settings><con:setting id="service">Greeting Service</con:setting><con:setting id="resourcePath">/greeting</con:setting>
                    <con:setting id="methodName">Get Greeting</con:setting></con:settings>
                  <con:config xsi:type="con:RestRequest" name="Greet"><con:endpoint>${#Project#serviceUrl}</con:endpoint>
                    <con:parameters><con:parameter><con:name>name</con:name><con:value>World</con:value></con:parameter></con:parameters></con:config>
                </con:testStep></con:testCase></con:testSuite>
            </con:soapui-project>
            """;

    // Behind the licence check: the run the test case runner starts once the check has passed.
    @Test
    void coverageReportShowsTheCoveredOperation(@TempDir Path dir) throws Exception {
        Path project = Files.writeString(dir.resolve("coverage-project.xml"), PROJECT);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        int rc;
        try {
            rc = new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-g", "-f", dir.toString(), "-t",
                    dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:" + server.getAddress().getPort(),
                    project.toString() });
        } finally {
            server.stop(0);
        }
        assertEquals(0, rc);
        assertTrue(Files.exists(dir.resolve("coverage-frames.html")));
        String page = Files.readString(dir.resolve("project.html")).replaceAll("\\s+", "");
        assertTrue(page.contains("Greeting.html\">Greeting</a></td><td>1</td><td>1</td><td>0</td><td>100%"), page);
        assertTrue(page.contains("Farewell.html\">Farewell</a></td><td>1</td><td>0</td><td>0</td><td>0%"), page);
        assertTrue(Files.readString(dir.resolve("browser.html")).contains("Greeting Service-Greeting.html"));
    }
}
