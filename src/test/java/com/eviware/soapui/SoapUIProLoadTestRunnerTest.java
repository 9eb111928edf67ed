/*
 * Checks that the load test runner, pointed at a local HTTP server through the serviceUrl project
 * property, sends the number of requests its arguments ask for and exits with 0. The server counts
 * each hit on /greeting and answers each one with the same JSON body.
 */
package com.eviware.soapui;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SoapUIProLoadTestRunnerTest {

    @Test
    void loadTestSendsRequestsToServer(@TempDir Path dir) throws Exception {
        // Updated on the server's handler threads and read by the test thread, so an atomic
        // counter is used.
        AtomicInteger requests = new AtomicInteger();
        // Port 0 binds a free port chosen by the system; the real port is read back to build the
        // serviceUrl.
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
            int rc = new SoapUIProLoadTestRunner().runFromCommandLine(new String[] { "-m", "6", "-n", "2", "-t",
                    dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:" + server.getAddress().getPort(),
                    Path.of("examples", "demo-project.xml").toAbsolutePath().toString() });
            assertEquals(0, rc);
            // With -m 6 the run is expected to send exactly six requests.
            assertEquals(6, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
