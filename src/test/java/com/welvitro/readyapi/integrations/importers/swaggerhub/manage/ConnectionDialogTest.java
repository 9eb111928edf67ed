/*
 * Checks that the connection dialog approves and stores credentials only when a local HTTP server
 * accepts them. The server answers 200 when the Authorization header equals "secret" and 401 for
 * anything else. The test clicks Connect with a wrong key, then with the right one. Finally it
 * saves the core's settings and looks for the username in the written file.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;

import java.awt.Container;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConnectionDialogTest {

    @Test
    void connectSavesOnlyCredentialsTheServerAccepts(@TempDir Path dir) throws Exception {
        // Gives the test a core whose settings live in the temp directory; the file its
        // saveSettings returns is read at the end.
        DefaultSoapUICore core = new DefaultSoapUICore(dir.toString(), "settings.xml");
        SoapUI.setSoapUICore(core, true);
        // Port 0 lets the system pick a free port, which getAddress reports back; a backlog of 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body, so the status code alone tells the dialog whether the
            // key was accepted.
            exchange.sendResponseHeaders("secret".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ConnectionDialog dialog = new ConnectionDialog();
            dialog.initLayout();
            // Switches the dialog to the on-prem URL. That URL is typed with padding spaces, and
            // the stored URL is later expected to equal the unpadded value.
            find(dialog, c -> c instanceof AbstractButton && "Use on-prem URL".equals(((AbstractButton) c).getText()), AbstractButton.class).doClick();
            text(dialog, "On-prem URL").setText(" " + url + " ");
            text(dialog, "Username").setText("alice");
            text(dialog, "API Key").setText("wrong");
            AbstractButton connect = find(dialog, c -> c instanceof AbstractButton && "Connect".equals(((AbstractButton) c).getText()), AbstractButton.class);

            connect.doClick();
            // After a 401 the dialog stays unapproved and no credentials become active.
            assertFalse(dialog.isApproved());
            assertNull(SwaggerHubCredentialsStorage.instance().getActiveCredentials());

            text(dialog, "API Key").setText("secret");
            connect.doClick();
            assertTrue(dialog.isApproved());
            SwaggerHubCredentials saved = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
            assertEquals(url, saved.getUrl());
            assertEquals("alice", saved.getName());
            assertEquals("secret", saved.getAPIKey());
            // The stored URL holder records that the credentials came from the on-prem option.
            assertTrue(saved.getUrlHolder().isOnPrem());

            String file = core.saveSettings();
            assertTrue(Files.readString(Path.of(file)).contains("alice"));
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Matches on the component's name property, not on any visible label text.
     */
    private static JTextComponent text(Container root, String name) {
        return find(root, c -> c instanceof JTextComponent && name.equals(c.getName()), JTextComponent.class);
    }
}
