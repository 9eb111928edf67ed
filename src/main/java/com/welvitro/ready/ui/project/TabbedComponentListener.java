/*
 * Callback an import tab calls with a TabbedComponentMessage whenever its input changes.
 */
package com.welvitro.ready.ui.project;

public interface TabbedComponentListener {
    void onComponentChanged(TabbedComponentMessage message);
}
