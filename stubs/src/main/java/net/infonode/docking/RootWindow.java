// Stand-in for the docking kit's root window: holds the top window, the window bars on its four
// sides (minimized views, click to restore) and the listeners.
package net.infonode.docking;

import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.util.Direction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class RootWindow extends DockingWindow {
    private final List<DockingWindowListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Direction, WindowBar> bars = new EnumMap<>(Direction.class);
    private final JPanel area = new JPanel(new BorderLayout());
    private final RootWindowProperties properties = new RootWindowProperties();
    private DockingWindow window;
    private View focusedView;

    public RootWindow() {
        add(area, BorderLayout.CENTER);
        String[] places = { BorderLayout.NORTH, BorderLayout.EAST, BorderLayout.SOUTH, BorderLayout.WEST };
        // All four window bars are added and shown at once here, whereas in the library they stay
        // disabled until enabled.
        for (Direction d : Direction.values()) {
            WindowBar bar = new WindowBar(d == Direction.LEFT || d == Direction.RIGHT);
            bars.put(d, bar);
            add(bar, places[d.ordinal()]);
        }
        properties.getWindowAreaProperties().use(area::setBackground);
        properties.getWindowAreaProperties().useInsets(i -> area.setBorder(javax.swing.BorderFactory.createEmptyBorder(i.top, i.left, i.bottom, i.right)));
        properties.getWindowBarProperties().use(width -> bars.values().forEach(b -> b.minimum = width));
    }

    public RootWindowProperties getRootWindowProperties() {
        return properties;
    }

    public WindowBar getWindowBar(Direction direction) {
        return bars.get(direction);
    }

    public void setWindow(DockingWindow newWindow) {
        area.removeAll();
        children.clear();
        window = newWindow;
        if (newWindow != null) {
            children.add(newWindow);
            area.add(newWindow, BorderLayout.CENTER);
            apply(newWindow);
        }
        area.revalidate();
        area.repaint();
    }

    private void apply(DockingWindow w) {
        if (w instanceof SplitWindow) {
            ((SplitWindow) w).split.setDividerSize(properties.getSplitWindowProperties().getDividerSize());
        }
        if (w instanceof TabWindow) {
            properties.getTabWindowProperties().getTabProperties().getTitledTabProperties().getNormalProperties()
                    .getComponentProperties().use(c -> ((TabWindow) w).tabBackground = c);
        }
        for (int i = 0; i < w.getChildWindowCount(); i++) {
            apply(w.getChildWindow(i));
        }
    }

    public DockingWindow getWindow() {
        return window;
    }

    public void addListener(DockingWindowListener listener) {
        listeners.add(listener);
    }

    void fireClosing(DockingWindow w) throws OperationAbortedException {
        for (DockingWindowListener l : listeners) {
            l.windowClosing(w);
        }
    }

    void fireClosed(DockingWindow w) {
        for (DockingWindowListener l : listeners) {
            l.windowClosed(w);
        }
        if (w == focusedView) {
            setFocusedView(null);
        }
    }

    void setFocusedView(View view) {
        View old = focusedView;
        if (old != view) {
            focusedView = view;
            for (DockingWindowListener l : listeners) {
                l.viewFocusChanged(old, view);
            }
        }
    }

    public class WindowBar extends JPanel {
        int minimum;
        private final boolean vertical;

        WindowBar(boolean vertical) {
            this.vertical = vertical;
            setLayout(vertical ? new BoxLayout(this, BoxLayout.Y_AXIS) : new FlowLayout(FlowLayout.LEFT, 2, 0));
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            return vertical ? new Dimension(Math.max(size.width, minimum), size.height)
                    : new Dimension(size.width, Math.max(size.height, minimum));
        }

        void addMinimized(View view, TabWindow from) {
            JButton button = new JButton(view.getTitle(), view.getIcon());
            button.addActionListener(e -> {
                remove(button);
                revalidate();
                repaint();
                from.addTab(view);
                view.restoreFocus();
            });
            add(button);
            revalidate();
            repaint();
        }
    }
}
