// Stand-in for the docking kit's helpers: make a root window; add a window to the root's first tab window.
package net.infonode.docking.util;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;

public class DockingUtil {
    public static RootWindow createRootWindow(ViewMap views, boolean heavyweightSupport) {
        // Ignores both arguments, whereas the library passes the view map and heavyweight flag to
        // its root window.
        return new RootWindow();
    }

    public static void addWindow(DockingWindow window, RootWindow root) {
        if (window.getRootWindow() == root) {
            return;
        }
        TabWindow tabs = findTabWindow(root.getWindow());
        if (tabs == null) {
            tabs = new TabWindow();
            root.setWindow(tabs);
        }
        tabs.addTab(window);
    }

    private static TabWindow findTabWindow(DockingWindow window) {
        if (window == null || window instanceof TabWindow) {
            return (TabWindow) window;
        }
        for (int i = 0; i < window.getChildWindowCount(); i++) {
            TabWindow found = findTabWindow(window.getChildWindow(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
