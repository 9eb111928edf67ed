package com.eviware.soapui;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProTestCaseRunnerTest {

    static final String PROJECT = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();

    @Test
    void refusesWithoutLicense(@TempDir Path dir) {
        assertEquals(-1, new SoapUIProTestCaseRunner().init(new String[] { "-t", dir.resolve("s.xml").toString(), PROJECT }));
    }

    // Behind the licence check: the run the runner starts once the check has passed.
    @Test
    void runsCasesAgainstServerAndWritesJUnitReport(@TempDir Path dir) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"greeting\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            int rc = new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-j", "-f", dir.toString(), "-t",
                    dir.resolve("s.xml").toString(), "-PserviceUrl=" + url, PROJECT });
            assertEquals(-1, rc);
            assertEquals(2, requests.get());
            String report = Files.readString(dir.resolve("TEST-Demo_TestSuite.xml"));
            assertTrue(report.contains("tests=\"2\" failures=\"1\""), report);
            assertTrue(report.contains("expecting [goodbye], actual was [hello]"), report);

            assertEquals(-1, new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-t",
                    dir.resolve("s.xml").toString(), dir.resolve("missing.xml").toString() }));
        } finally {
            server.stop(0);
        }
    }
}
