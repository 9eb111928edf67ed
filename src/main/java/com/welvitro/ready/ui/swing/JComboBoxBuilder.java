/*
 * Makes JComponentBuilder produce a new empty JComboBox of E, and returns this builder as its self
 * type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JComboBox;

public class JComboBoxBuilder<E> extends JComponentBuilder<JComboBox<E>, JComboBoxBuilder<E>> {

    @Override
    protected JComboBox<E> createComponent() {
        return new JComboBox<>();
    }

    @Override
    protected JComboBoxBuilder<E> getBuilder() {
        return this;
    }
}
