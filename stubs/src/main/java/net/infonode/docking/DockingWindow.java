// Stand-in for the docking kit's window: a panel in a root window's tree of tab and split windows.
package net.infonode.docking;

import net.infonode.util.Direction;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DockingWindow extends JPanel {
    protected final List<DockingWindow> children = new ArrayList<>();

    protected DockingWindow() {
        super(new BorderLayout());
    }

    public int getChildWindowCount() {
        return children.size();
    }

    public DockingWindow getChildWindow(int index) {
        return children.get(index);
    }

    public RootWindow getRootWindow() {
        return (RootWindow) SwingUtilities.getAncestorOfClass(RootWindow.class, this);
    }

    TabWindow getTabWindow() {
        return (TabWindow) SwingUtilities.getAncestorOfClass(TabWindow.class, this);
    }

    public void close() {
        RootWindow root = getRootWindow();
        try {
            if (root != null) {
                root.fireClosing(this);
            }
        } catch (OperationAbortedException e) {
            return;
        }
        TabWindow tabs = getTabWindow();
        if (tabs != null) {
            tabs.removeWindow(this);
        }
        if (root != null) {
            root.fireClosed(this);
        }
    }

    public void restoreFocus() {
        TabWindow tabs = getTabWindow();
        if (tabs != null) {
            tabs.select(this);
        }
        RootWindow root = getRootWindow();
        if (root != null && this instanceof View) {
            root.setFocusedView((View) this);
        }
        requestFocusInWindow();
    }

    public void minimize(Direction direction) {
        RootWindow root = getRootWindow();
        TabWindow tabs = getTabWindow();
        // Only a view inside a tab window is minimized and any other window is left as it is,
        // whereas the library can minimize tab windows too.
        if (root != null && tabs != null && this instanceof View) {
            tabs.removeWindow(this);
            root.getWindowBar(direction).addMinimized((View) this, tabs);
        }
    }
}
