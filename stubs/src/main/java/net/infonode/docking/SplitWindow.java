// Stand-in for the docking kit's split window: two windows side by side (or one above the other).
package net.infonode.docking;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

public class SplitWindow extends DockingWindow {
    final JSplitPane split;

    public SplitWindow(boolean horizontal, float dividerLocation, DockingWindow left, DockingWindow right) {
        split = new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, left, right);
        split.setResizeWeight(dividerLocation);
        children.add(left);
        children.add(right);
        add(split, BorderLayout.CENTER);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent e) {
                split.setDividerLocation((double) dividerLocation);
                removeComponentListener(this);
            }
        });
    }
}
