/*
 * Runs the mock service runner on a background task against the example project, sends it two SOAP
 * requests and then ends it by writing a newline to a piped standard input. The runner is expected
 * to keep serving until a key arrives on System.in, which is why standard input is replaced for
 * the length of the test and restored afterwards. The exit code is read from the future only after
 * the key is written.
 */
package com.eviware.soapui;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProMockServiceRunnerTest {

    @Test
    void servesMockUntilKeyPressed(@TempDir Path dir) throws Exception {
        // The socket is closed before the runner starts, so the port is free but not reserved; the
        // mock is expected to bind it next.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        InputStream in = System.in;
        PipedOutputStream key = new PipedOutputStream();
        // The runner reads this pipe, so nothing reaches it until the test writes to key.
        System.setIn(new PipedInputStream(key));
        try {
            String project = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();
            // supplyAsync keeps the blocking runner off the test thread; rc.get() later waits for
            // its return value.
            CompletableFuture<Integer> rc = CompletableFuture.supplyAsync(() -> new SoapUIProMockServiceRunner()
                    .runFromCommandLine(new String[] { "-p", String.valueOf(port), "-s", dir.resolve("s.xml").toString(), project }));
            HttpResponse<String> response = null;
            // Up to 100 tries 100 ms apart (about 10 s): until the mock listens, send throws an
            // IOException and the loop retries.
            for (int i = 0; i < 100 && response == null; i++) {
                try {
                    response = HttpClient.newHttpClient().send(soap(port, "<greet xmlns=\"urn:demo:greeting\"/>"), HttpResponse.BodyHandlers.ofString());
                } catch (java.io.IOException e) {
                    Thread.sleep(100);
                }
            }
            assertEquals(200, response.statusCode());
            assertTrue(response.body().contains("<greeting>hello</greeting>"), response.body());
            // no SOAPAction: the body element picks the second operation
            response = HttpClient.newHttpClient().send(soap(port, "<farewell xmlns=\"urn:demo:greeting\"/>"), HttpResponse.BodyHandlers.ofString());
            assertTrue(response.body().contains("<parting>goodbye</parting>"), response.body());
            // The newline is the key press that makes the runner stop and return.
            key.write('\n');
            key.flush();
            assertEquals(0, rc.get());
        } finally {
            // Restores the real standard input so later tests do not read the closed pipe.
            System.setIn(in);
        }
    }

    /**
     * Wraps body in a SOAP 1.1 Envelope/Body and POSTs it as text/xml to /greeting, with no
     * SOAPAction header.
     */
    static HttpRequest soap(int port, String body) {
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/greeting")).header("Content-Type", "text/xml")
                .POST(HttpRequest.BodyPublishers.ofString("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>" + body + "</Body></Envelope>"))
                .build();
    }
}
