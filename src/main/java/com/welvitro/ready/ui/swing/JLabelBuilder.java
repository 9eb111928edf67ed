/*
 * Makes JComponentBuilder produce a new empty JLabel, and returns this builder as its self type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JLabel;

public class JLabelBuilder extends JComponentBuilder<JLabel, JLabelBuilder> {

    @Override
    protected JLabel createComponent() {
        return new JLabel();
    }

    @Override
    protected JLabelBuilder getBuilder() {
        return this;
    }
}
