// Stand-in for the docking kit's view: a titled component shown as a tab.
package net.infonode.docking;

import net.infonode.tabbedpanel.titledtab.TitledTabProperties;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

public class View extends DockingWindow {
    private final ViewProperties viewProperties = new ViewProperties();
    private final WindowProperties windowProperties = new WindowProperties();
    private String title;
    private Icon icon;

    public View(String title, Icon icon, Component component) {
        this.title = title;
        this.icon = icon;
        add(component, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    public ViewProperties getViewProperties() {
        return viewProperties;
    }

    public WindowProperties getWindowProperties() {
        return windowProperties;
    }

    private void changed() {
        TabWindow tabs = getTabWindow();
        if (tabs != null) {
            tabs.updateTab(this);
        }
    }

    public class ViewProperties {
        public void setTitle(String newTitle) {
            title = newTitle;
            changed();
        }

        public void setIcon(Icon newIcon) {
            icon = newIcon;
            changed();
        }
    }

    public class WindowProperties {
        private final TitledTabProperties titledTabProperties = new TitledTabProperties();

        WindowProperties() {
            titledTabProperties.getNormalProperties().getComponentProperties().use(c -> changed());
        }

        /**
         * Gives back this same object, so getTabProperties().getTitledTabProperties() reaches the
         * one titled-tab set; InfoNode returns a separate window-tab properties object instead.
         */
        public WindowProperties getTabProperties() {
            return this;
        }

        public TitledTabProperties getTitledTabProperties() {
            return titledTabProperties;
        }
    }
}
