package com.eviware.soapui.ui.support.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExitOrNewSettingsTest {

    static AbstractButton find(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton button = find((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    void recordsTheChosenOptionAndCloses() throws Exception {
        ExitOrNewSettings[] dialog = new ExitOrNewSettings[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ExitOrNewSettings("Settings", "The settings file could not be read.",
                    new String[] { "Exit", "Create new settings" }, "Create new settings");
            dialog[0].initLayout();
        });
        assertEquals(-1, dialog[0].getDecision());

        SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), "Create new settings").doClick());

        assertEquals(1, dialog[0].getDecision());
        assertFalse(dialog[0].isDisplayable());
    }
}
