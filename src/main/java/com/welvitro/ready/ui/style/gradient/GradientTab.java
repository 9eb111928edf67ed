/*
 * Builds tab-styled GradientLabels and switches existing ones between a disabled and an enabled
 * look. gradientTab returns a subclass whose activate and deactivate also switch the text color,
 * then deactivates it so it starts unselected. The disable and enable helpers change the passed
 * label in place and return the same instance.
 */
package com.welvitro.ready.ui.style.gradient;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Color;

import javax.swing.UIManager;

public class GradientTab {
    /**
     * Only the bottom colors turn gray and the top colors stay. Making the tab unfocusable stops
     * clicks from activating it through the focus listener.
     */
    public static GradientLabel disableProGradientTab(GradientLabel gradientTab) {
        gradientTab.deactivateHover();
        gradientTab.enableText(false);
        gradientTab.setToolTipText("");
        gradientTab.setBottom(GlobalStyles.defaultDisabledBackgroundColor());
        gradientTab.setHoverBottom(GlobalStyles.defaultDisabledBackgroundColor());
        gradientTab.setFocusable(false);
        gradientTab.setForeground((Color) UIManager.get("Label.disabledForeground"));
        return gradientTab;
    }

    public static GradientLabel enableProGradientTab(GradientLabel gradientTab) {
        // Passes a null label through unchanged.
        if (gradientTab == null) {
            return null;
        }
        gradientTab.enableText(true);
        gradientTab.activateHover();
        gradientTab.setTop(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_COLOR);
        gradientTab.setBottom(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR);
        gradientTab.setHoverTop(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR);
        gradientTab.setHoverBottom(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_BOTTOM_COLOR);
        gradientTab.setFocusable(true);
        gradientTab.setForeground((Color) UIManager.get("Label.foreground"));
        gradientTab.setToolTipText("");
        return gradientTab;
    }

    public static GradientLabel gradientTab(String label) {
        return gradientTab(label, GradientLabel.Rounded.NONE);
    }

    public static GradientLabel gradientTab(String label, GradientLabel.Rounded rounded) {

        // The anonymous subclass uses the five-color constructor, which already sets the hover and
        // active pairs and installs the hover listener.
        GradientLabel result = new GradientLabel(label, GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_COLOR,
                GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR,
                GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR,
                GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_BOTTOM_COLOR) {
            @Override
            public void activate() {
                this.label.setForeground(GlobalStyles.DesktopPanelStyles.SELECTED_TAB_TEXT_COLOR);
                super.activate();
            }

            @Override
            public void deactivate() {
                this.label.setForeground(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_TEXT_COLOR);
                super.deactivate();
            }
        };
        // Active colors are set after construction and override the hover colors that the
        // constructor used for the active pair.
        result.setActiveTop(GlobalStyles.DesktopPanelStyles.SELECTED_TAB_COLOR);
        result.setActiveBottom(GlobalStyles.DesktopPanelStyles.SELECTED_TAB_BOTTOM_COLOR);
        result.setRounded(rounded);
        // The corner arc is the default border arc minus 3 px scaled for the screen.
        result.setArc(GlobalStyles.defaultBorderArc() - ScreenHelper.getScaledValue(3));
        result.activateHover();
        // Calling the overridden deactivate sets the default tab text color, so a new tab starts
        // unselected.
        result.deactivate();
        return result;
    }

}
