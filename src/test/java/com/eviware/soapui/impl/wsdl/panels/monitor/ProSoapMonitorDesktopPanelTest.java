/*
 * Starts a local HTTP server that answers every path with a fixed XML body and opens the monitor
 * panel on a free port, aimed at that server. It then sends a POST through the monitor and checks
 * both the forwarded reply and the exchange the monitor's listener records. The tab helper
 * searches the panel's component tree for the tabbed pane holding a titled tab. The listener is
 * added before the request is sent. The finally block closes the panel and stops the server even
 * when an assertion fails.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProSoapMonitorDesktopPanelTest {

    // The monitor forwards a call to the target service and records the exchange; without a licence
    // the coverage tab stays behind the licence check.
    @Test
    void forwardsAndRecordsCall(@TempDir Path dir) throws Exception {
        // Settings live under the temporary directory, so each run starts from its own settings
        // file.
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        // Port 0 lets the system choose a free port; the real port is read back through
        // server.getAddress().getPort() when building the target URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", e -> {
            byte[] body = "<ok/>".getBytes(StandardCharsets.UTF_8);
            e.getResponseHeaders().add("Content-Type", "text/xml");
            // The declared length is the byte count of the body, 5 for "<ok/>", so the client
            // reads exactly that many bytes.
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        int port;
        // The socket is opened only to learn a free port number and is closed at the end of the
        // block, so the monitor can bind that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ProSoapMonitorDesktopPanel panel = new ProSoapMonitorDesktopPanel(project, port, "", "", true,
                "http://127.0.0.1:" + server.getAddress().getPort());
        // Without a licence the coverage tab's content is a button rather than the coverage view.
        assertTrue(tab(panel.getComponent(), "Monitor Coverage") instanceof JButton);
        // The listener may add from a thread other than the one polling the list, so a
        // copy-on-write list lets both touch it without locking.
        List<WsdlMonitorMessageExchange> recorded = new CopyOnWriteArrayList<>();
        panel.getSoapMonitor().addSoapMonitorListener(new MonitorListenerAdapter() {
            @Override
            public void onMessageExchange(WsdlMonitorMessageExchange exchange) {
                recorded.add(exchange);
            }
        });
        try {
            // The call goes to the monitor's port, not the server's; the server's root context
            // matches any path, so "/service" is answered as well.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/service").openConnection();
            // Turning on output and writing a body makes HttpURLConnection send a POST, which is
            // the method checked on the recorded exchange.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream out = c.getOutputStream()) {
                out.write("<ping/>".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
            assertEquals("<ok/>", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // The exchange can be reported after the client already has its reply, so this polls
            // up to 50 times at 100 ms, about 5 seconds, and stops as soon as one is recorded.
            for (int i = 0; i < 50 && recorded.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, recorded.size());
            assertEquals("POST", recorded.get(0).getRequestMethod());
            assertEquals("<ping/>", recorded.get(0).getRequestContent());
        } finally {
            panel.onClose(false);
            server.stop(0);
        }
    }

    private static Component tab(Container root, String title) {
        JTabbedPane tabs = find(root, c -> c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(title) >= 0,
                JTabbedPane.class);
        return tabs == null ? null : tabs.getComponentAt(tabs.indexOfTab(title));
    }
}
