/*
 * Tests the test case runner: init alone refuses to run without a licence, while
 * runFromCommandLine runs cases past that check. One test runs the example project against a local
 * HTTP server and reads the JUnit report; the other writes a project with a send-mail step and a
 * create-file step and serves them with an SMTP stub and a file-deleting thread. Both runs get the
 * -t argument pointing at a settings file in the temporary folder.
 */
package com.eviware.soapui;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProTestCaseRunnerTest {

    /**
     * An absolute path, so the runner finds the project whatever its working directory.
     */
    static final String PROJECT = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();

    @Test
    void refusesWithoutLicense(@TempDir Path dir) {
        // init alone is expected to return -1 when no licence is present.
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
            // The server always answers hello, so of the two cases the one expecting goodbye fails
            // and the run returns -1; each case sends one request.
            assertEquals(-1, rc);
            assertEquals(2, requests.get());
            String report = Files.readString(dir.resolve("TEST-Demo_TestSuite.xml"));
            assertTrue(report.contains("tests=\"2\" failures=\"1\""), report);
            assertTrue(report.contains("expecting [goodbye], actual was [hello]"), report);

            // A project file that does not exist also makes the runner return -1.
            assertEquals(-1, new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-t",
                    dir.resolve("s.xml").toString(), dir.resolve("missing.xml").toString() }));
        } finally {
            server.stop(0);
        }
    }

    // Behind the licence check: a project holding a send-mail and a create-file step loads and runs them
    // (a mail server and a file consumer on this machine).
    @Test
    void runsSendMailAndCreateFileSteps(@TempDir Path dir) throws Exception {
        List<String> mail = new CopyOnWriteArrayList<>();
        // Loopback only, on a free port with a backlog of 5; the port is written into the
        // project's mail step.
        ServerSocket smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Path drop = Files.createDirectories(dir.resolve("drop"));
        // Plays both outside parties in turn: it serves one SMTP connection, then waits for the
        // create-file step's file and deletes it.
        Thread others = new Thread(() -> {
            try {
                try (Socket socket = smtp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    PrintStream out = new PrintStream(socket.getOutputStream(), true);
                    out.print("220 localhost\r\n");
                    boolean data = false;
                    // Reads commands until QUIT or end of stream. Example: DATA gets 354 and
                    // starts data mode; "Subject: Run done" is stored; "." gets 250 and ends data
                    // mode.
                    for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
                        if (data && !line.equals(".")) {
                            mail.add(line);
                            continue;
                        }
                        // Every command but DATA is accepted with 250, enough for the client to go
                        // on.
                        out.print(line.startsWith("DATA") ? "354 go\r\n" : "250 ok\r\n");
                        data = line.startsWith("DATA");
                    }
                    out.print("221 bye\r\n");
                }
                // Up to 200 tries 100 ms apart (about 20 s, as the step's 20000 ms timeout) to
                // delete order.txt; deleteIfExists returns true once the step has created it.
                for (int i = 0; i < 200 && !Files.deleteIfExists(drop.resolve("order.txt")); i++) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // Any error is put in the mail list, so the final assertion's message shows it.
                mail.add(e.toString());
            }
        });
        others.start();
        // The message holds ${#TestCase#count}; with the case property count set to 3 it is
        // expected to expand to "All 3 passed".
        Path project = Files.writeString(dir.resolve("mail-project.xml"), "<con:soapui-project xmlns:con="
                + "'http://eviware.com/soapui/config' name='Mail'><con:testSuite name='Suite'><con:testCase name='Case'>"
                + "<con:testStep type='sendmailteststep' name='Mail'><con:config><server>127.0.0.1</server><port>"
                + smtp.getLocalPort() + "</port><from>runner@example.org</from><to>team@example.org</to>"
                + "<subject>Run done</subject><message>All ${#TestCase#count} passed</message></con:config></con:testStep>"
                + "<con:testStep type='CreateAndWaitForRemoveFile' name='File'><con:config><folderPath>" + drop
                + "</folderPath><fileName>order.txt</fileName><content>order</content><timeout>20000</timeout></con:config>"
                + "</con:testStep><con:properties><con:property><con:name>count</con:name><con:value>3</con:value>"
                + "</con:property></con:properties></con:testCase></con:testSuite></con:soapui-project>");

        assertEquals(0, new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-t",
                dir.resolve("s.xml").toString(), project.toString() }));
        // Waits until the thread has both served the mail and removed the file.
        others.join();
        smtp.close();
        assertTrue(mail.contains("Subject: Run done") && mail.contains("All 3 passed"), mail.toString());
        // The file was removed by the thread, which lets the create-file step finish.
        assertFalse(Files.exists(drop.resolve("order.txt")));
    }
}
