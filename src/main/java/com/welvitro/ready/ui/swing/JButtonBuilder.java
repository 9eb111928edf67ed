/*
 * Makes JComponentBuilder produce a new empty JButton, and returns this builder as its self type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JButton;

public class JButtonBuilder extends JComponentBuilder<JButton, JButtonBuilder> {

    @Override
    protected JButton createComponent() {
        return new JButton();
    }

    @Override
    protected JButtonBuilder getBuilder() {
        return this;
    }
}
