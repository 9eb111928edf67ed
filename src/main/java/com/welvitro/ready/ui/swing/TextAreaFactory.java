/*
 * Builds a text area that reads as a multi-line label: not editable, wrapping at word bounds, with
 * the default regular font and no border.
 */
package com.welvitro.ready.ui.swing;

import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class TextAreaFactory {

    /**
     * A read-only, wrapping text area without border that reads like a multi-line label.
     */
    public static JTextArea createInspectorTextArea() {
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // Transparent and not focusable, so it shows its parent's background and focus traversal
        // skips it.
        textArea.setOpaque(false);
        textArea.setFocusable(false);
        textArea.setFont(FontFactory.createRegular());
        textArea.setBorder(BorderFactory.createEmptyBorder());
        return textArea;
    }
}
