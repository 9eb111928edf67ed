/*
 * Checks that a project's virtual services, packaged as a web application, really answer requests.
 * One test runs the command-line generator and another drives the project's save-as-WAR action
 * through its dialog. A third makes that action fail when its temporary project copy cannot be
 * written. The two that succeed hand the exploded directory to assertServes, which deploys it in
 * an embedded Jetty server and calls two SOAP operations and two REST paths. The action tests run
 * perform on a separate thread, because it blocks on a dialog that the test fills in and confirms
 * from the event thread.
 */
package com.eviware.soapui.tools;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.dialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.x.form.XFormDialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProMockAsWarGeneratorTest {

    /**
     * Resolved against the working directory, so the tests must run from the folder that contains
     * examples.
     */
    static final String PROJECT = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();

    @Test
    void generatedWebAppServesMockInServletContainer(@TempDir Path dir) throws Exception {
        Path war = dir.resolve("war");
        // The flags are -d for the exploded directory, -w for the WAR file and -s for the settings
        // file, followed by the project path; the test expects a return code of 0.
        assertEquals(0, new SoapUIProMockAsWarGenerator().runFromCommandLine(new String[] { "-d", war.toString(), "-w",
                dir.resolve("demo.war").toString(), "-s", dir.resolve("s.xml").toString(), PROJECT }));
        // The generated web.xml must name the servlet class that serves the mocks.
        assertTrue(Files.readString(war.resolve("WEB-INF/web.xml")).contains("MockAsWarProServlet"));
        assertTrue(Files.size(dir.resolve("demo.war")) > 0);
        assertServes(war);
    }

    // "Save as WAR" on the project's virts, with the endpoint typed into the dialog
    @Test
    void saveAsWarActionBuildsServedWebApp(@TempDir Path dir) throws Exception {
        Path war = dir.resolve("war");
        // A fresh core is installed so that the action registry and settings come from the
        // temporary settings file.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("s.xml").toString()), false);
        WsdlProjectPro project = new WsdlProjectPro(PROJECT);
        SoapUIAction<WsdlProjectPro> action = SoapUI.getActionRegistry().getAction("VirtAsWarAction");
        // perform does not return until its dialog is closed, so it runs off the test thread while
        // the test finds and fills that dialog.
        Thread perform = new Thread(() -> action.perform(project, null));
        perform.start();
        JDialog shown = dialog("Save Project as WAR");
        // The form behind the shown dialog is read from the action's private field dialog, so
        // values can be set by field label instead of by finding Swing components.
        XFormDialog form = (XFormDialog) FieldUtils.readField(action, "dialog", true);
        SwingUtilities.invokeAndWait(() -> {
            form.setValue("War Directory", war.toString());
            // The endpoint typed here becomes the web application's display name, as the web.xml
            // check below shows.
            form.setValue("MockService Endpoint", "virts");
            button(shown, "OK").doClick();
        });
        // Waits up to 20 seconds for the build to finish, and a thread still alive after that
        // fails the test.
        perform.join(20000);
        assertFalse(perform.isAlive());
        assertTrue(Files.readString(war.resolve("WEB-INF/web.xml")).contains("<display-name>virts</display-name>"));
        assertServes(war);
    }

    // "Save as WAR" when the project copy cannot be written to the temp folder: an error, and no WAR
    @Test
    void saveAsWarActionStopsWhenTheProjectCannotBeSaved(@TempDir Path dir) throws Exception {
        Path war = dir.resolve("war");
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("s.xml").toString()), false);
        WsdlProjectPro project = new WsdlProjectPro(PROJECT);
        // Naming the project after the temporary folder gives its copy, <name>-project.xml in the
        // system temp directory, a name unlikely to clash with other runs.
        project.setName(dir.getFileName().toString());
        // A directory created at the exact path of the project copy makes the action's save fail.
        Path taken = Files.createDirectory(Path.of(System.getProperty("java.io.tmpdir"), project.getName() + "-project.xml"));
        try {
            SoapUIAction<WsdlProjectPro> action = SoapUI.getActionRegistry().getAction("VirtAsWarAction");
            Thread perform = new Thread(() -> action.perform(project, null));
            perform.start();
            JDialog shown = dialog("Save Project as WAR");
            XFormDialog form = (XFormDialog) FieldUtils.readField(action, "dialog", true);
            SwingUtilities.invokeAndWait(() -> {
                form.setValue("War Directory", war.toString());
                button(shown, "OK").doClick();
            });
            // The failure opens an Error dialog, and its OK must be clicked before perform can
            // return.
            SwingUtilities.invokeAndWait(button(dialog("Error"), "OK")::doClick);
            perform.join(20000);
            assertFalse(perform.isAlive());
            // No war directory exists, so the action stopped before it generated anything.
            assertFalse(Files.exists(war));
        } finally {
            // This directory sits in the shared temp folder, outside @TempDir, so it has to be
            // removed by hand.
            Files.delete(taken);
        }
    }

    // the WAR in a servlet container answers both SOAP operations and both REST actions
    static void assertServes(Path war) throws Exception {
        // The connector has no port set, so it binds a free one, which is read back after start.
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The exploded directory is deployed under the /demo context path, which the request URLs
        // below include.
        server.setHandler(new WebAppContext(war.toString(), "/demo"));
        server.start();
        try {
            String base = "http://127.0.0.1:" + connector.getLocalPort() + "/demo";
            HttpClient client = HttpClient.newHttpClient();
            // no SOAPAction: the body element picks the operation, read from the definition carried into the WAR
            for (String[] call : new String[][] { { "greet", "<greeting>hello</greeting>" }, { "farewell", "<parting>goodbye</parting>" } }) {
                // call[0] names the body element and call[1] is text the reply must contain; on
                // failure the body is printed as the assertion message.
                HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(base + "/greeting")).header("Content-Type", "text/xml")
                        .POST(HttpRequest.BodyPublishers.ofString("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body><"
                                + call[0] + " xmlns=\"urn:demo:greeting\"/></Body></Envelope>")).build(), HttpResponse.BodyHandlers.ofString());
                assertEquals(200, response.statusCode());
                assertTrue(response.body().contains(call[1]), response.body());
            }
            // The REST paths under /virt must return these exact JSON bodies, so any change in
            // formatting breaks the checks.
            HttpResponse<String> rest = client.send(HttpRequest.newBuilder(URI.create(base + "/virt/hello/world")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, rest.statusCode());
            assertEquals("{\"greeting\":\"hello\"}", rest.body());
            assertEquals("{\"parting\":\"goodbye\"}", client.send(HttpRequest.newBuilder(URI.create(base + "/virt/bye")).build(),
                    HttpResponse.BodyHandlers.ofString()).body());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }
}
