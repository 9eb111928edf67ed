/*
 * Gives the desktop core a settings file that is not valid settings, answers its Settings dialog
 * with Create new settings, and checks that the core ends up with settings and the dialog is gone.
 */
package com.eviware.soapui.ui.support.dialogs;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUIPro;

class ExitOrNewSettingsTest {

    // The desktop core that can't read its settings file asks whether to exit or to go on with new settings.
    @Test
    void unreadableSettingsAskToExitOrStartOnNewSettings(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("soapui-settings.xml"), "not settings");
        // The constructor does not return until the dialog is answered, so it runs asynchronously
        // while the test clicks.
        CompletableFuture<SoapUIPro.SoapUIProCore> desktop = CompletableFuture.supplyAsync(
                () -> new SoapUIPro.SoapUIProCore(false, file.toString()));

        JDialog shown = dialog("Settings");
        SwingUtilities.invokeAndWait(() -> button(shown.getContentPane(), "Create new settings").doClick());

        // Waits up to 30 seconds for construction, so a hang fails here instead of blocking the
        // run.
        assertNotNull(desktop.get(30, TimeUnit.SECONDS).getSettings());
        assertFalse(shown.isDisplayable());
    }
}
