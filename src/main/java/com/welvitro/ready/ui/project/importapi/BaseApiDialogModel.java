package com.welvitro.ready.ui.project.importapi;

import java.util.Arrays;
import java.util.List;

/**
 * The tabs of an API dialog, which one is active, and whether the dialog was approved.
 */
public class BaseApiDialogModel {
    private final List<BaseImportAPITab> tabList;
    private int activeIndex;
    private boolean approved;

    public BaseApiDialogModel(BaseImportAPITab... tabs) {
        tabList = Arrays.asList(tabs);
    }

    public List<BaseImportAPITab> getTabs() {
        return tabList;
    }

    public BaseImportAPITab getActiveTab() {
        return tabList.get(activeIndex);
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
