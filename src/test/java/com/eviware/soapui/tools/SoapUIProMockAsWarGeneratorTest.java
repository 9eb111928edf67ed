package com.eviware.soapui.tools;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProMockAsWarGeneratorTest {

    @Test
    void generatedWebAppServesMockInServletContainer(@TempDir Path dir) throws Exception {
        Path war = dir.resolve("war");
        String project = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();
        assertEquals(0, new SoapUIProMockAsWarGenerator().runFromCommandLine(new String[] { "-d", war.toString(), "-w",
                dir.resolve("demo.war").toString(), "-s", dir.resolve("s.xml").toString(), project }));
        assertTrue(Files.readString(war.resolve("WEB-INF/web.xml")).contains("MockAsWarProServlet"));
        assertTrue(Files.size(dir.resolve("demo.war")) > 0);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        server.setHandler(new WebAppContext(war.toString(), "/demo"));
        server.start();
        try {
            String base = "http://127.0.0.1:" + connector.getLocalPort() + "/demo";
            HttpClient client = HttpClient.newHttpClient();
            // no SOAPAction: the body element picks the operation, read from the definition carried into the WAR
            for (String[] call : new String[][] { { "greet", "<greeting>hello</greeting>" }, { "farewell", "<parting>goodbye</parting>" } }) {
                HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(base + "/greeting")).header("Content-Type", "text/xml")
                        .POST(HttpRequest.BodyPublishers.ofString("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body><"
                                + call[0] + " xmlns=\"urn:demo:greeting\"/></Body></Envelope>")).build(), HttpResponse.BodyHandlers.ofString());
                assertEquals(200, response.statusCode());
                assertTrue(response.body().contains(call[1]), response.body());
            }
            HttpResponse<String> rest = client.send(HttpRequest.newBuilder(URI.create(base + "/virt/hello/world")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, rest.statusCode());
            assertEquals("{\"greeting\":\"hello\"}", rest.body());
            assertEquals("{\"parting\":\"goodbye\"}", client.send(HttpRequest.newBuilder(URI.create(base + "/virt/bye")).build(),
                    HttpResponse.BodyHandlers.ofString()).body());
        } finally {
            server.stop();
        }
    }
}
