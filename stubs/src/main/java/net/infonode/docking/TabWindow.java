// Stand-in for the docking kit's tab window: views as closable tabs.
package net.infonode.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabWindow extends DockingWindow {
    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    Color tabBackground;

    public TabWindow() {
        add(tabs, BorderLayout.CENTER);
        tabs.addChangeListener(e -> {
            RootWindow root = getRootWindow();
            int index = tabs.getSelectedIndex();
            if (root != null && index >= 0 && children.get(index) instanceof View) {
                root.setFocusedView((View) children.get(index));
            }
        });
    }

    public TabWindow(DockingWindow... windows) {
        this();
        for (DockingWindow window : windows) {
            addTab(window);
        }
    }

    public void addTab(DockingWindow window) {
        if (children.contains(window)) {
            return;
        }
        TabWindow old = window.getTabWindow();
        if (old != null) {
            old.removeWindow(window);
        }
        children.add(window);
        tabs.addTab("", window);
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        tab.setOpaque(false);
        tab.add(new JLabel());
        JButton close = new JButton("x");
        close.setBorder(null);
        close.setContentAreaFilled(false);
        close.addActionListener(e -> window.close());
        tab.add(close);
        tabs.setTabComponentAt(tabs.getTabCount() - 1, tab);
        updateTab(window);
        tabs.setSelectedComponent(window);
    }

    void updateTab(DockingWindow window) {
        int index = children.indexOf(window);
        // Only a View gets a title, icon and tooltip here; a tab holding any other window keeps an
        // empty label, whereas InfoNode titles every docking window's tab.
        if (index < 0 || !(window instanceof View)) {
            return;
        }
        View view = (View) window;
        JLabel label = (JLabel) ((JPanel) tabs.getTabComponentAt(index)).getComponent(0);
        label.setText(view.getTitle());
        label.setIcon(view.getIcon());
        String tip = view.getWindowProperties().getTitledTabProperties().getNormalProperties().getToolTipText();
        tabs.setToolTipTextAt(index, tip);
        label.setToolTipText(tip);
        Color background = view.getWindowProperties().getTitledTabProperties().getNormalProperties()
                .getComponentProperties().getBackgroundColor();
        tabs.setBackgroundAt(index, background != null ? background : tabBackground);
    }

    void select(DockingWindow window) {
        if (children.contains(window)) {
            tabs.setSelectedComponent(window);
        }
    }

    void removeWindow(DockingWindow window) {
        int index = children.indexOf(window);
        if (index >= 0) {
            children.remove(index);
            tabs.removeTabAt(index);
        }
    }
}
