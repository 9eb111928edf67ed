/*
 * Packs the test's HelloAction class into a plugin jar whose manifest gives a title and version,
 * then opens the Plugin Manager with the plugins folder pointed at a temporary folder. A daemon
 * thread plays the user: it loads the jar through the file chooser, confirms the Information
 * dialog, reads the table's first row and closes the manager. actionPerformed returns once the
 * manager is closed, after which the test checks the copied jar, the installed plugin's name, the
 * order of dialogs seen, and that the action was registered for test suites.
 */
package com.eviware.soapui.actions.plugin;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.Window;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginManagerActionTest {

    // The Plugin Manager dialog loads a plugin jar chosen from a file, copies it to the plugins
    // folder, lists it and reports it installed; the plugin's action is placed in the action group of
    // its target type.
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void loadsPluginFromFile(@TempDir Path dir) throws Exception {
        Path plugins = dir.resolve("plugins");
        // Set before the core is created so the plugin manager uses this folder.
        System.setProperty("soapui.plugins", plugins.toString());
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()), false);
        Path jar = dir.resolve("hello-plugin.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_TITLE, "Hello Plugin");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "1.2.0");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()), manifest)) {
            // The class file's resource path, e.g.
            // com/eviware/soapui/actions/plugin/PluginManagerActionTest$HelloAction.class, used
            // both as the jar entry and to read its bytes from the class path.
            String helloAction = HelloAction.class.getName().replace('.', '/') + ".class";
            out.putNextEntry(new JarEntry(helloAction));
            out.write(getClass().getClassLoader().getResourceAsStream(helloAction).readAllBytes());
        }

        List<String> seen = new ArrayList<>();
        // Polls every 200 ms; seen records each dialog title once, in the order first met, and
        // serves as the thread's state.
        Thread user = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(200);
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) {
                            continue;
                        }
                        String title = ((JDialog) w).getTitle();
                        JFileChooser chooser = find(w, JFileChooser.class, null);
                        // A dialog holding a file chooser gets the plugin jar selected and
                        // approved, whatever its title.
                        if (chooser != null) {
                            SwingUtilities.invokeLater(() -> {
                                chooser.setSelectedFile(jar.toFile());
                                chooser.approveSelection();
                            });
                        } else if (title.equals("Plugin Manager")) {
                            JTable table = find(w, JTable.class, null);
                            // On the first sight of the manager, Load plugin from file is clicked;
                            // after the Information dialog has been seen, the first cell of the
                            // table is recorded, Close is clicked and the thread ends.
                            if (!seen.contains(title)) {
                                SwingUtilities.invokeLater(find(w, AbstractButton.class, "Load plugin from file...")::doClick);
                            } else if (seen.contains("Information")) {
                                seen.add("row=" + table.getValueAt(0, 0));
                                SwingUtilities.invokeLater(find(w, AbstractButton.class, "Close")::doClick);
                                return;
                            }
                        } else {
                            // Any other dialog, such as Information, is closed with OK.
                            SwingUtilities.invokeLater(find(w, AbstractButton.class, "OK")::doClick);
                        }
                        // Expected order: Plugin Manager, Select plugin file, Information, then
                        // the row, added just before the thread returns.
                        if (!seen.contains(title)) {
                            seen.add(title);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // A daemon thread, so a run stuck in this loop does not hold the JVM open; the 60 s
        // timeout ends the test itself.
        user.setDaemon(true);
        user.start();
        // Blocks until the user thread presses Close.
        new PluginManagerAction().actionPerformed(null);

        assertTrue(Files.exists(plugins.resolve("hello-plugin.jar")));
        // Takes the first installed plugin; the plugins folder holds only the jar loaded above.
        Plugin plugin = com.eviware.soapui.SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins().iterator().next();
        assertEquals("Hello Plugin", plugin.getInfo().getId().getName());
        assertEquals("[Plugin Manager, Select plugin file, Information, row=Hello Plugin]", seen.toString());
        assertEquals("Say Hello", SoapUI.getActionRegistry().getActionGroup("WsdlTestSuiteActions").getMapping("HelloAction")
                .getAction().getName());
    }

    /**
     * With WsdlTestSuite as its target type, the action is expected in the WsdlTestSuiteActions
     * group under its ID HelloAction.
     */
    @ActionConfiguration(targetType = WsdlTestSuite.class)
    public static class HelloAction extends AbstractSoapUIAction<WsdlTestSuite> {
        public HelloAction() {
            super("HelloAction", "Say Hello", "Says hello");
        }

        /**
         * Does nothing; the test checks only that the action is registered with its name.
         */
        public void perform(WsdlTestSuite target, Object param) {
        }
    }
}
