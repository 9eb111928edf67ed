/*
 * Computes tab widths so that, for the FITTED width type and any placement except LEFT, each tab
 * gets an equal integer share of the pane width; other cases use FlatLaf's width. Non-LEFT results
 * are floored at MIN_TAB_WIDTH.
 */
package com.welvitro.ready.ui.components.designkit.tabs;

import com.formdev.flatlaf.ui.FlatTabbedPaneUI;

import java.awt.FontMetrics;

import javax.swing.JTabbedPane;

public class SBTabbedPaneCommonUI extends FlatTabbedPaneUI {

    protected final TabbedPaneWidthType widthType;

    private static final int MIN_TAB_WIDTH = 20;

    public SBTabbedPaneCommonUI(TabbedPaneWidthType widthType) {
        this.widthType = widthType;
    }

    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics){
        int count = tabPane.getTabCount();
        if (count != 0) {
            if (tabPlacement != JTabbedPane.LEFT) {
                int width;
                if (widthType == TabbedPaneWidthType.FITTED) {
                    int totalWidth = tabPane.getWidth();
                    // A pane 250 px wide with 3 tabs gives 83 px per tab, leaving 1 px unused; a
                    // width of 0 before layout gives 0, which is raised to 20.
                    width = totalWidth / count;
                } else {
                    width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
                }
                return Math.max(MIN_TAB_WIDTH, width);
            } else {
                return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
            }
        } else {
            return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        }
    }

}
