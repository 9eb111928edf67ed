/*
 * Forwards mouse enter and exit events to a Hoverable, switching its hovered flag on and off.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.welvitro.soapui.ui.components.Hoverable;

/**
 * Tells a component when the mouse enters and leaves it.
 */
public class HoverMouseListener extends MouseAdapter {

    /**
     * Must be non-null, since every enter and exit event calls it.
     */
    private final Hoverable hoverable;

    public HoverMouseListener(Hoverable hoverable) {
        this.hoverable = hoverable;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        hoverable.setHovered(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        hoverable.setHovered(false);
    }
}
