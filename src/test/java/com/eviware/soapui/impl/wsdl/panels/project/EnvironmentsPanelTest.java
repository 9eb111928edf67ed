/*
 * Builds a project from an inline XML file with one REST service whose request points at port 1.
 * It then drives the environments panel's toolbar through its dialogs: add Dev, clone it as
 * Staging, rename the clone to Prod and delete Dev. Prod keeps Dev's endpoint, which points at a
 * local server, so submitting the request after activating Prod must reach that server. Saving and
 * reloading the file checks that the environment persists. answerAndClick pairs a background
 * thread, which answers a dialog found by title, with the toolbar action invoked on the test
 * thread.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.AddNewEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.CloneEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RenameEnvironmentAction;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.sun.net.httpserver.HttpServer;

import java.awt.Container;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EnvironmentsPanelTest {

    // The Environments tab's panel (shown once a licence passes the check) adds, clones, renames and
    // removes environments through its toolbar; the project saves them; a request goes to the
    // active environment's endpoint.
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void environmentsAreEditedSavedAndRouteRequests(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()), false);
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the request path is recorded; the assertion later expects exactly one entry.
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Path file = dir.resolve("project.xml");
        Files.writeString(file, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" name=\"Env\">"
                + "<con:interface xsi:type=\"con:RestService\" type=\"rest\" name=\"Greeting\">"
                + "<con:resource name=\"greeting\" path=\"/greeting\"><con:method name=\"get\" method=\"GET\">"
                + "<con:request name=\"Req\"><con:endpoint>http://127.0.0.1:1</con:endpoint></con:request>"
                + "</con:method></con:resource></con:interface></con:soapui-project>");
        WsdlProjectPro project = new WsdlProjectPro(file.toString());
        EnvironmentsPanel panel = new EnvironmentsPanel(project);

        answerAndClick(panel, AddNewEnvironmentAction.class, "Create new Environment", "Dev", "OK");
        EnvironmentImpl dev = (EnvironmentImpl) project.getEnvironmentByName("Dev");
        // Dev's endpoint for the Greeting service is pointed at the local server; the Staging
        // clone, later renamed to Prod, keeps this value, which the submit below relies on.
        dev.getRestServiceByName("Greeting").getEndpoint().getConfig()
                .setStringValue("http://127.0.0.1:" + server.getAddress().getPort());
        // The clone, rename and remove actions work on the environment selected in the list; index
        // 0 is Dev at this point.
        panel.getEnvironmentList().setSelectedIndex(0);
        answerAndClick(panel, CloneEnvironmentAction.class, "Clone Environment", "Staging", "OK");
        assertEquals(2, project.getEnvironmentCount());
        // The clone is added after Dev, so index 1 selects Staging for the rename.
        panel.getEnvironmentList().setSelectedIndex(1);
        answerAndClick(panel, RenameEnvironmentAction.class, "Rename Environment", "Prod", "OK");
        assertNull(project.getEnvironmentByName("Staging"));
        // Index 0 is still Dev. The delete confirmation has no text to enter, so text is null and
        // only the "Yes" button is pressed.
        panel.getEnvironmentList().setSelectedIndex(0);
        answerAndClick(panel, RemoveEnvironmentAction.class, "Delete Environment", null, "Yes");
        // With Dev removed, Prod moves up to index 0.
        assertEquals("Prod", project.getEnvironmentAt(0).getName());
        assertEquals(1, project.getEnvironmentCount());
        project.setActiveEnvironment("Prod");

        RestRequest request = (RestRequest) project.getInterfaceAt(0).getOperationAt(0).getRequestAt(0);
        Submit submit = request.submit(new Context(request), false);
        // Stopping the server here does not lose data: seen already holds the paths of the
        // requests answered so far.
        server.stop(0);
        // If the status differs, the assertion message shows the submit's error.
        assertEquals(Submit.Status.FINISHED, submit.getStatus(), String.valueOf(submit.getError()));
        // The endpoint has no path of its own, so the resource path "/greeting" is what the server
        // sees, once.
        assertEquals(List.of("/greeting"), seen);

        project.save();
        // Reading the same file into a new project proves the environment and the active choice
        // were written by save.
        WsdlProjectPro reloaded = new WsdlProjectPro(file.toString());
        assertEquals(1, reloaded.getEnvironmentCount());
        assertEquals("Prod", reloaded.getActiveEnvironmentName());
    }

    private static void answerAndClick(Container panel, Class<?> action, String title, String text, String answer)
            throws Exception {
        // The action call below can block while its dialog is open, so the dialog is answered from
        // this thread. It checks all windows up to 100 times at 100 ms, about 10 seconds, and
        // gives up silently if no match appears.
        Thread user = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    // A dialog counts only if it is showing and its title matches exactly, so
                    // hidden dialogs from earlier steps are skipped.
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        try {
                            // Swing components are changed on the event dispatch thread, and the
                            // thread waits until the click has run.
                            SwingUtilities.invokeAndWait(() -> {
                                // The field is looked up even when there is no text to enter; it
                                // is used only when text is non-null.
                                JTextField field = find(w, JTextField.class, null);
                                if (text != null) {
                                    field.setText(text);
                                }
                                find(w, AbstractButton.class, answer).doClick();
                            });
                        } catch (Exception e) {
                            // A failure inside the event-thread task ends this thread; join then
                            // returns and the test's following assertions fail.
                            throw new IllegalStateException(e);
                        }
                        // Exactly one dialog is answered per call.
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.start();
        // Picks the toolbar button whose Action is an instance of the requested action class, so
        // buttons are told apart by behaviour rather than by label.
        AbstractButton button = find(panel, c -> c instanceof AbstractButton && action.isInstance(((AbstractButton) c).getAction()),
                AbstractButton.class);
        // The action is run with a null event, so it must not read its event.
        button.getAction().actionPerformed(null);
        // Waits until the dialog has been answered or the polling gave up, so the next step sees
        // the finished change.
        user.join();
    }

    /**
     * Joins the default property expansion context with SubmitContext so that request.submit can
     * be given a context built around the request; it adds no methods, so the inherited ones
     * supply what SubmitContext needs.
     */
    private static class Context extends DefaultPropertyExpansionContext implements SubmitContext {
        Context(RestRequest request) {
            super(request);
        }
    }
}
