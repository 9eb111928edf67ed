package com.eviware.soapui;

import com.eviware.soapui.support.UISupport;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIProTest {

    // The desktop program started without a licence, in its own JVM (it shows modal dialogs and may
    // end its JVM); User answers its dialogs: cancels the licence dialog and accepts the licence text.
    @Test
    void opensMainWindowInCourtesyModeWithoutLicense(@TempDir Path home) throws Exception {
        File log = home.resolve("out.txt").toFile();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), User.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String out = Files.readString(log.toPath());
        assertTrue(out.contains("dialogs=[Import Settings, SoapUI Pro License, Error, Information, Confirm soapUI License]"), out);
        assertTrue(out.contains("title=soapUI Pro 4.5.0\n"), out);
        assertTrue(out.contains("menus=File,Tools,Desktop,Help"), out);
        assertTrue(out.contains(",-,Update License,Export License,Show License Details,Buy License,-,"), out);
        assertTrue(out.contains("window=navigator,desktop:Starter Page,log,toolbar"), out);
        assertFalse(Files.exists(home.resolve(".soapui/soapui.lic")));
    }

    public static class User {
        public static void main(String[] args) throws Exception {
            Thread start = new Thread(() -> SoapUIPro.main(new String[0]));
            start.setDaemon(true);
            start.start();
            List<String> dialogs = new ArrayList<>();
            long end = System.currentTimeMillis() + 120_000;
            while (start.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        String title = String.valueOf(((JDialog) w).getTitle());
                        dialogs.add(title);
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
            JMenu help = frame.getJMenuBar().getMenu(3);
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < help.getItemCount(); i++) {
                items.append(help.getItem(i) == null ? "-" : help.getItem(i).getText()).append(',');
            }
            System.out.println("dialogs=" + dialogs);
            System.out.println("title=" + frame.getTitle());
            System.out.println("menus=" + menus);
            System.out.println("help=" + items);
            System.out.println("window=" + (SoapUI.getNavigator().isShowing() ? "navigator," : "") + "desktop:"
                    + SoapUI.getDesktop().getDesktopPanels()[0].getTitle() + (SoapUI.getLogMonitor().isShowing() ? ",log" : "")
                    + (SoapUI.getToolBar().isShowing() ? ",toolbar" : ""));
            Runtime.getRuntime().halt(0);
        }
    }
}
