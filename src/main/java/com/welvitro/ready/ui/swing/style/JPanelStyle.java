package com.welvitro.ready.ui.swing.style;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.border.Border;

/**
 * The look of a panel made by JPanelBuilder.withPanelStyle: name, layout, background, border and
 * the constraints it is added with (may be null).
 */
public class JPanelStyle {
    public final String name;
    public final LayoutManager layout;
    public final Color background;
    public final Border border;
    public final Object constraints;

    public JPanelStyle(String name, LayoutManager layout, Color background, Border border, Object constraints) {
        this.name = name;
        this.layout = layout;
        this.background = background;
        this.border = border;
        this.constraints = constraints;
    }
}
