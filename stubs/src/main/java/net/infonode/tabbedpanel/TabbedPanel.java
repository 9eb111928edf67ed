// Stand-in for the tabbed-panel kit's tab strip: titled tabs in a row (or column for left/right
// orientation), separated by small gaps, one selected at a time.
package net.infonode.tabbedpanel;

import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.util.Direction;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TabbedPanel extends JPanel {
    private final Properties properties = new Properties();

    /**
     * The content area is ignored, and unlike the library this panel shows only the tab strip.
     */
    public TabbedPanel(JComponent contentArea) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public Properties getProperties() {
        return properties;
    }

    public void addTab(TitledTab tab) {
        if (getComponentCount() > 0) {
            add(Box.createRigidArea(new Dimension(2, 2)));
        }
        add(tab);
        revalidate();
    }

    public void removeTab(TitledTab tab) {
        int index = getTabIndex(tab);
        if (index > 0) {
            remove(index - 1);
        }
        if (index >= 0) {
            remove(tab);
        }
        revalidate();
        repaint();
    }

    public int getTabIndex(TitledTab tab) {
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] == tab) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedTab(TitledTab selected) {
        for (Component c : getComponents()) {
            if (c instanceof TitledTab) {
                ((TitledTab) c).select(c == selected);
            }
        }
    }

    public class Properties {
        private final List<Properties> supers = new ArrayList<>();
        private boolean shadowEnabled;

        public void setTabAreaOrientation(Direction direction) {
            boolean vertical = direction == Direction.LEFT || direction == Direction.RIGHT;
            setLayout(new BoxLayout(TabbedPanel.this, vertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
            revalidate();
        }

        public void addSuperObject(Properties properties) {
            // Stored only; unlike the library, no values are inherited from these.
            supers.add(properties);
        }

        public void setShadowEnabled(boolean shadowEnabled) {
            // Stored only; no shadow is drawn, unlike the library.
            this.shadowEnabled = shadowEnabled;
        }
    }
}
