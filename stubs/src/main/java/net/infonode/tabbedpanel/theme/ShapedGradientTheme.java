// Stand-in for the tabbed-panel kit's shaped gradient theme: light grey tabs.
package net.infonode.tabbedpanel.theme;

import java.awt.Color;

public class ShapedGradientTheme extends TabbedPanelTitledTabTheme {
    public ShapedGradientTheme(float leftSlope, float rightSlope) {
        getTitledTabProperties().getNormalProperties().getComponentProperties().setBackgroundColor(new Color(230, 230, 230));
    }
}
