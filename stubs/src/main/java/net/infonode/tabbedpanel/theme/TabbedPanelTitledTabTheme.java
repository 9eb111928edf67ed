// Stand-in for the tabbed-panel kit's theme: properties that tabbed panels and titled tabs take over.
package net.infonode.tabbedpanel.theme;

import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;

public abstract class TabbedPanelTitledTabTheme {
    private final TitledTabProperties titledTabProperties = new TitledTabProperties();
    private final TabbedPanel.Properties tabbedPanelProperties = new TabbedPanel(null).getProperties();

    public TitledTabProperties getTitledTabProperties() {
        return titledTabProperties;
    }

    public TabbedPanel.Properties getTabbedPanelProperties() {
        return tabbedPanelProperties;
    }
}
