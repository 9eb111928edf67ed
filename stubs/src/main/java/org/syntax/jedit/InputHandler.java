// Stand-in for the syntax text area's input actions: only the copy action the callers use.
package org.syntax.jedit;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class InputHandler {
    public static class clip_copy extends AbstractAction {
        public clip_copy() {
            super("Copy");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            JEditTextArea area = source instanceof JEditTextArea ? (JEditTextArea) source
                    : source instanceof Component ? (JEditTextArea) SwingUtilities.getAncestorOfClass(JEditTextArea.class, (Component) source)
                    : null;
            if (area == null) {
                area = JEditTextArea.focused;
            }
            if (area != null) {
                area.copy();
            }
        }
    }
}
