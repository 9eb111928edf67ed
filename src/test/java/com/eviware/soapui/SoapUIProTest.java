/*
 * Starts the desktop program in a child JVM whose user.home is a temporary folder holding copies
 * of the example project and its WSDL. The child's User.main answers the start-up dialogs,
 * inspects menus, preferences and navigator popups, prints each finding as a line, and halts. The
 * parent waits for it, reads its combined output from a file and asserts on those lines, and
 * checks that no licence file was written to the temporary home.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProTest {

    // The desktop program started without a licence, in its own JVM (it shows modal dialogs and may
    // end its JVM); User answers its dialogs: cancels the licence dialog and accepts the licence text.
    // Started with the example project, whose items offer their actions on a right-click in the navigator.
    @Test
    void opensMainWindowInCourtesyModeWithoutLicense(@TempDir Path home) throws Exception {
        File log = home.resolve("out.txt").toFile();
        Files.copy(Path.of("examples/demo-project.xml"), home.resolve("demo-project.xml"));
        Files.copy(Path.of("examples/greeting.wsdl"), home.resolve("greeting.wsdl"));
        // Same java executable and class path as the test; user.home points at the temporary
        // folder so settings and licence files land there.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), User.class.getName(),
                home.resolve("demo-project.xml").toString())
                .redirectErrorStream(true).redirectOutput(log).start();
        // The child is killed if it runs past 150 s; its output is still read, so a failing
        // assertion shows how far it got.
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String out = Files.readString(log.toPath());
        // The titles in the order in which User answered them while the program was starting.
        assertTrue(out.contains("dialogs=[Import Settings, SoapUI Pro License, Error, Information, Confirm soapUI License]"), out);
        assertTrue(out.contains("title=soapUI Pro 4.5.0\n"), out);
        assertTrue(out.contains("menus=File,Tools,Desktop,Help\nFile=New Project,Import Project,Save All Projects,-,Preferences,Import Preferences,Plugin Manager,"), out);
        assertTrue(out.contains("\nDesktop=Close Current,Close Others,Close All,-,Open TestCase Layout,"), out);
        assertTrue(out.contains(",-,Update License,Export License,Show License Details,Buy License,-,"), out);
        assertTrue(out.contains(",About soapUI Pro,Show License,Guide Checklist,\n"), out);
        assertTrue(out.contains("window=navigator,desktop:Starter Page,log,toolbar"), out);
        // Cancelling the licence dialog must leave no licence file in the temporary home.
        assertFalse(Files.exists(home.resolve(".soapui/soapui.lic")));
        assertTrue(out.contains("preferences=[soapUI Pro, Coverage Settings, Code Templates, JDBC Drivers Properties, "
                + "Debug Context Filter, LoadUI, REST]"), out);
        assertTrue(out.contains("projects after importing a missing file=1"), out);
        assertTrue(out.contains("Demo Project=[Discover REST APIs,"), out);
        assertTrue(out.contains(", Save Project, Save Project As, Reload Project, -, Launch TestRunner,"), out);
        assertTrue(out.contains("Greeting=[Update Definition, Refactor Definition]"), out);
        assertTrue(out.contains("Passing TestCase=[Clone TestCase, -, New SecurityTest, Clone Test Cases, Move Test Cases,"), out);
        assertTrue(out.contains("Greeting Mock=[Start, Start Selected Virts]"), out);
        // the clone runs on both selected cases, up to the licence check
        assertTrue(out.contains("two test cases=[Clone Test Cases, Move Test Cases]\ncases to clone=2\ntest cases after clone=2"), out);
    }

    /**
     * Entry point of the child JVM; args[0] is the project path passed by the parent.
     */
    public static class User {
        public static void main(String[] args) throws Exception {
            // A daemon thread, so it cannot keep the JVM alive; the loop below uses isAlive to
            // tell when start-up is over.
            Thread start = new Thread(() -> SoapUIPro.main(args));
            start.setDaemon(true);
            start.start();
            List<String> dialogs = new ArrayList<>();
            long end = System.currentTimeMillis() + 120_000;
            // Every 200 ms, for at most 120 s, each showing dialog has its title recorded and is
            // answered on the event thread.
            while (start.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        String title = String.valueOf(((JDialog) w).getTitle());
                        dialogs.add(title);
                        // A title starting with Confirm gets OK; any other dialog gets Cancel, or
                        // OK when it has no Cancel button.
                        AbstractButton button = button(w, title.startsWith("Confirm") ? "OK" : "Cancel");
                        AbstractButton answer = button != null ? button : button(w, "OK");
                        SwingUtilities.invokeAndWait(answer::doClick);
                    }
                }
            }
            JFrame frame = UISupport.getMainFrame();
            StringBuilder menus = new StringBuilder();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                menus.append(i > 0 ? "," : "").append(frame.getJMenuBar().getMenu(i).getText());
            }
            StringBuilder items = new StringBuilder();
            // Indexes 0, 2 and 3 are File, Desktop and Help in the menu order printed above.
            for (int m : new int[] { 0, 2, 3 }) {
                JMenu menu = frame.getJMenuBar().getMenu(m);
                items.append("\n").append(menu.getText()).append('=');
                for (int i = 0; i < menu.getItemCount(); i++) {
                    // A null item is a separator, written as '-'; every item is followed by a
                    // comma, which is why the expected lines end in commas.
                    items.append(menu.getItem(i) == null ? "-" : menu.getItem(i).getText()).append(',');
                }
            }
            System.out.println("dialogs=" + dialogs);
            System.out.println("title=" + frame.getTitle());
            System.out.println("menus=" + menus + items);
            // Each part is printed only if that component is showing; desktop gives the title of
            // the first desktop panel.
            System.out.println("window=" + (SoapUI.getNavigator().isShowing() ? "navigator," : "") + "desktop:"
                    + SoapUI.getDesktop().getDesktopPanels()[0].getTitle() + (SoapUI.getLogMonitor().isShowing() ? ",log" : "")
                    + (SoapUI.getToolBar().isShowing() ? ",toolbar" : ""));
            // invokeLater, so this thread is not held while the modal Preferences dialog runs on
            // the event thread.
            SwingUtilities.invokeLater(button(frame, "Preferences")::doClick);
            JDialog preferences = dialog("Preferences");
            JTabbedPane pages = find(preferences, JTabbedPane.class, null);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < pages.getTabCount(); i++) {
                titles.add(pages.getTitleAt(i));
            }
            System.out.println("preferences=" + titles);
            // Cancel closes Preferences without saving any setting.
            SwingUtilities.invokeAndWait(button(preferences, "Cancel")::doClick);
            SwingUtilities.invokeLater(button(frame, "Import Project")::doClick);
            JFileChooser chooser = find(dialog("Select project to import"), JFileChooser.class, null);
            SwingUtilities.invokeAndWait(() -> {
                // The chosen file has demo replaced by missing in its path, a file that does not
                // exist, so the import is expected to raise an Error dialog and leave one project
                // in the workspace.
                chooser.setSelectedFile(new File(args[0].replace("demo", "missing")));
                chooser.approveSelection();
            });
            SwingUtilities.invokeAndWait(button(dialog("Error"), "OK")::doClick);
            System.out.println("projects after importing a missing file=" + SoapUI.getWorkspace().getProjectCount());
            JTree tree = SoapUI.getNavigator().getMainTree();
            // getRowCount grows as rows expand, so the loop also reaches rows that earlier
            // expansions revealed.
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    tree.expandRow(i);
                }
            });
            for (String item : new String[] { "Demo Project", "Greeting", "Passing TestCase", "Greeting Mock" }) {
                System.out.println(item + "=" + popup(tree, row(tree, item)));
            }
            // With both cases selected, the right-click on Failing TestCase shows the popup for a
            // multiple selection.
            SwingUtilities.invokeAndWait(() -> tree.setSelectionRows(new int[] { row(tree, "Passing TestCase"), row(tree, "Failing TestCase") }));
            System.out.println("two test cases=" + popup(tree, row(tree, "Failing TestCase")));
            // The Clone Test Cases item of the popup just opened is clicked later on the event
            // thread, since it opens a modal dialog.
            SwingUtilities.invokeLater(find(popup(), c -> c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Clone Test Cases"), JMenuItem.class)::doClick);
            JDialog clone = dialog("Clone Test Cases");
            System.out.println("cases to clone=" + find(clone, JTable.class, null).getRowCount());
            SwingUtilities.invokeLater(button(clone, "Clone")::doClick);
            // The clone stops at the licence check, whose Error dialog is dismissed; the suite
            // still holds two test cases.
            SwingUtilities.invokeAndWait(button(dialog("Error"), "OK")::doClick);
            System.out.println("test cases after clone=" + ((WsdlProject) SoapUI.getWorkspace().getProjectByName("Demo Project")).getTestSuiteAt(0).getTestCaseCount());
            // halt ends the JVM at once, without shutdown hooks, while the program's windows are
            // still open.
            Runtime.getRuntime().halt(0);
        }

        /**
         * Index of the first visible row whose model item has the given name; each tree node is
         * cast to ModelItem.
         */
        static int row(JTree tree, String name) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (name.equals(((ModelItem) tree.getPathForRow(i).getLastPathComponent()).getName())) {
                    return i;
                }
            }
            // No visible row has that name.
            return -1;
        }

        // a right-click on the row, as the mouse gives it; the items of the popup that shows
        static List<String> popup(JTree tree, int row) throws Exception {
            SwingUtilities.invokeAndWait(() -> {
                // Closes any popup still open, so popup() below returns the one this click opens.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                Rectangle r = tree.getRowBounds(row);
                // A right-button press with popupTrigger set, 5 pixels inside the row's bounds.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            });
            List<String> items = new ArrayList<>();
            for (Component c : popup().getComponents()) {
                items.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
            }
            return items;
        }

        /**
         * The popup is taken as the first element of the current menu selection path; null when no
         * menu is open.
         */
        static JPopupMenu popup() {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            return path.length > 0 ? (JPopupMenu) path[0] : null;
        }
    }
}
