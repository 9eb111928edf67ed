/*
 * Makes JComponentBuilder produce a new empty JScrollPane, and returns this builder as its self
 * type.
 */
package com.welvitro.ready.ui.swing;

import javax.swing.JScrollPane;

public class JScrollPaneBuilder extends JComponentBuilder<JScrollPane, JScrollPaneBuilder> {

    @Override
    protected JScrollPane createComponent() {
        return new JScrollPane();
    }

    @Override
    protected JScrollPaneBuilder getBuilder() {
        return this;
    }
}
