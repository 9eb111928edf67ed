/*
 * Runs the security test runner on the example project against a local HTTP server that answers
 * every request with status 500 and no body. The step's JSON assertion then fails, so the runner
 * is expected to return -1 after a single request.
 */
package com.eviware.soapui;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SoapUIProSecurityTestRunnerTest {

    @Test
    void securityTestRunsItsCaseAgainstServer(@TempDir Path dir) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            requests.incrementAndGet();
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String project = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();
            String[] args = { "-t", dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:"
                    + server.getAddress().getPort(), project };
            // the server answers without the JSON the step asserts: the security test fails
            assertEquals(-1, new SoapUIProSecurityTestRunner().runFromCommandLine(args));
            // Exactly one request reaches the server during the security run.
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
