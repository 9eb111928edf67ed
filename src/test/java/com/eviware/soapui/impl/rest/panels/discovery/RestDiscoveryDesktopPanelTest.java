/*
 * Drives the REST discovery panel end to end in proxy mode. A local HTTP server answers every path
 * with a small JSON body, and a client sends one GET through the panel's recording proxy. The test
 * then presses Done and Generate services and checks the REST service built in the project. It
 * writes the project setting "Port" before building the panel, and points the client's proxy at
 * that same port. The panel and the server are released in the finally block whatever the outcome.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RestDiscoveryDesktopPanelTest {

    // Calls recorded through the discovery proxy become a REST service with a resource and a method.
    @Test
    void recordsProxiedCallsIntoRestService(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        assertNull(SoapUIPro.getLicenseData());
        // Port 0 lets the system choose a free port. The real one is read back with
        // getAddress().getPort() for the request URL and the expected endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", e -> {
            byte[] body = "{\"id\":3}".getBytes(StandardCharsets.UTF_8);
            e.getResponseHeaders().add("Content-Type", "application/json");
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        int port;
        // Binds a throwaway socket on port 0 only to learn a free port number, then releases it so
        // the panel's proxy can take that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        project.getSettings().setLong("Port", port);
        // Turns off closing of the discovery window after generation, so the panel is still there
        // for the finally block to close.
        SoapUI.getSettings().setBoolean("CloseDiscoveryWindowAfterGeneration", false);
        RestDiscoveryDesktopPanel panel = new RestDiscoveryDesktopPanel(project, RestDiscoveryMethod.PROXY);
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/api/items?id=3");
            // Sending through an HTTP proxy at the panel's port routes the call through discovery,
            // which records it while it reaches the server.
            HttpURLConnection c = (HttpURLConnection) url.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            assertEquals(200, c.getResponseCode());
            assertEquals("{\"id\":3}", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

            AbstractButton done = button(panel.getComponent(), "Done");
            // Polls up to 50 times at 100 ms, about 5 seconds, for Done to become enabled; after
            // that the test goes on regardless.
            for (int i = 0; i < 50 && !done.isEnabled(); i++) {
                Thread.sleep(100);
            }
            // Clicks on the Swing event thread and waits until the click has been handled.
            SwingUtilities.invokeAndWait(done::doClick);
            AbstractButton generate = button(panel.getComponent(), "Generate services");
            // Generate services is clicked from its own thread so this thread stays free for
            // dialogs. Every 200 ms, until the click thread ends, OK is pressed on any showing
            // dialog that has an OK button.
            Thread click = new Thread(generate::doClick);
            click.start();
            while (click.isAlive()) {
                Thread.sleep(200);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && button(w, "OK") != null) {
                        SwingUtilities.invokeAndWait(button(w, "OK")::doClick);
                    }
                }
            }
            // Exactly one interface is expected, built from the single recorded call. Its endpoint
            // is the server's origin, and its resource path drops the query string ?id=3.
            assertEquals(1, project.getInterfaceCount());
            RestService service = (RestService) project.getInterfaceAt(0);
            RestResource resource = service.getAllResources().get(0);
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort(), service.getEndpoints()[0]);
            assertEquals("/api/items", resource.getFullPath());
            assertEquals("GET", resource.getRestMethodAt(0).getMethod().toString());
            assertEquals("{\"id\":3}", resource.getRestMethodAt(0).getRequestAt(0).getResponse().getContentAsString());
        } finally {
            panel.onClose(false);
            server.stop(0);
        }
    }
}
