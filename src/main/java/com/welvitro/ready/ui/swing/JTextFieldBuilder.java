/*
 * Makes JComponentBuilder produce a new empty JTextField, and returns this builder as its self
 * type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JTextField;

public class JTextFieldBuilder extends JComponentBuilder<JTextField, JTextFieldBuilder> {

    @Override
    protected JTextField createComponent() {
        return new JTextField();
    }

    @Override
    protected JTextFieldBuilder getBuilder() {
        return this;
    }
}
