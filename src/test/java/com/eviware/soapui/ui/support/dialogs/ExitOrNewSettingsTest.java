package com.eviware.soapui.ui.support.dialogs;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExitOrNewSettingsTest {

    @Test
    void recordsTheChosenOptionAndCloses() throws Exception {
        ExitOrNewSettings[] dialog = new ExitOrNewSettings[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ExitOrNewSettings("Settings", "The settings file could not be read.",
                    new String[] { "Exit", "Create new settings" }, "Create new settings");
            dialog[0].initLayout();
        });
        assertEquals(-1, dialog[0].getDecision());

        SwingUtilities.invokeAndWait(() -> button(dialog[0].getContentPane(), "Create new settings").doClick());

        assertEquals(1, dialog[0].getDecision());
        assertFalse(dialog[0].isDisplayable());
    }
}
