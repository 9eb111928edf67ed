package com.welvitro.ready.ui.project;

/**
 * The tabs of the import dialogs that report whether they are filled.
 */
public enum TabbedComponentType {
    MY_COMPUTER, URL, SWAGGERHUB
}
