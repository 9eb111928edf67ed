package com.welvitro.ready.ui.swing;

import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Builds labels that look and act as links: hand cursor, link color.
 */
public class JLinkLabelBuilder extends JComponentBuilder<JLabel, JLinkLabelBuilder> {

    @Override
    protected JLabel createComponent() {
        JLabel label = new JLabel();
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.setForeground(new java.awt.Color(0x1a73e8));
        return label;
    }

    @Override
    protected JLinkLabelBuilder getBuilder() {
        return this;
    }
}
