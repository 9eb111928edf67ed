package com.welvitro.ready.ui.project;

/**
 * Sent by an import tab when its input changes: whether the tab now holds an entry.
 */
public class TabbedComponentMessage {
    private final boolean filled;
    private final TabbedComponentType type;

    public TabbedComponentMessage(boolean filled, TabbedComponentType type) {
        this.filled = filled;
        this.type = type;
    }

    public boolean isFilled() {
        return filled;
    }

    public TabbedComponentType getType() {
        return type;
    }
}
