/*
 * Runs the demo project through SoapUIProTestCaseRunner's command line against a local HTTP server
 * that always answers with the same JSON greeting. It then reads the Data Export CSV, the JUnit
 * XML report and its HTML summary from the output folder and checks that they agree: two cases,
 * one of them failed.
 */
package com.eviware.soapui.reporting.engine.export;

import com.eviware.soapui.SoapUIProTestCaseRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExportReportEngineTest {

    // Behind the licence check: the run the test case runner starts once the check has passed.
    @Test
    void csvDataExportAndJUnitReportCountTheCases(@TempDir Path dir) throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back and passes it to the
        // project as the serviceUrl property through the -P argument.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            byte[] body = "{\"greeting\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-R", "Data Export", "-F", "CSV", "-j", "-f",
                    dir.toString(), "-t", dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:"
                            + server.getAddress().getPort(), Path.of("examples", "demo-project.xml").toString() });
        } finally {
            // The server is stopped in finally, so it is released even when the runner throws.
            server.stop(0);
        }
        List<String> cases = Files.readAllLines(dir.resolve("Demo_TestSuite").resolve("testSuiteResults.csv"));
        // Exactly two lines are expected, one per test case, with no header line.
        assertEquals(2, cases.size(), cases.toString());
        assertEquals(1, cases.stream().filter(line -> line.contains("\"Passing TestCase\",\"FINISHED\"")).count());
        assertEquals(1, cases.stream().filter(line -> line.contains("\"Failing TestCase\",\"FAILED\"")).count());

        assertTrue(Files.readString(dir.resolve("report.xml")).contains("tests=\"2\" failures=\"1\" errors=\"0\""));
        // All whitespace is stripped, so the count cells can be matched however the HTML is
        // indented.
        String html = Files.readString(dir.resolve("index.html")).replaceAll("\\s+", "");
        assertTrue(html.contains("<td>2</td><td>1</td><td>0</td>"), html);
    }
}
