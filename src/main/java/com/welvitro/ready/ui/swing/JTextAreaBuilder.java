/*
 * Makes JComponentBuilder produce a new empty JTextArea, and returns this builder as its self
 * type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JTextArea;

public class JTextAreaBuilder extends JComponentBuilder<JTextArea, JTextAreaBuilder> {

    @Override
    protected JTextArea createComponent() {
        return new JTextArea();
    }

    @Override
    protected JTextAreaBuilder getBuilder() {
        return this;
    }
}
