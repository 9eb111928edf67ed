/*
 * Makes JComponentBuilder produce a new empty JPasswordField, and returns this builder as its self
 * type parameter.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JPasswordField;

public class JPasswordFieldBuilder extends JComponentBuilder<JPasswordField, JPasswordFieldBuilder> {

    @Override
    protected JPasswordField createComponent() {
        return new JPasswordField();
    }

    @Override
    protected JPasswordFieldBuilder getBuilder() {
        return this;
    }
}
