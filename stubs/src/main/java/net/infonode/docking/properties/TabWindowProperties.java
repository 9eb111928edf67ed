// Stand-in for the docking kit's tab-window properties.
package net.infonode.docking.properties;

import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;

public class TabWindowProperties {
    /**
     * Unlike the library, these settings style no tabs here.
     */
    private final TabbedPanel.Properties tabbedPanelProperties = new TabbedPanel(null).getProperties();
    private final TitledTabProperties titledTabProperties = new TitledTabProperties();

    public TabbedPanel.Properties getTabbedPanelProperties() {
        return tabbedPanelProperties;
    }

    public TabWindowProperties getTabProperties() {
        return this;
    }

    public TitledTabProperties getTitledTabProperties() {
        return titledTabProperties;
    }
}
