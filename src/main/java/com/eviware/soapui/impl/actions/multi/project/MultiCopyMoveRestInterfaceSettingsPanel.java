package com.eviware.soapui.impl.actions.multi.project;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.eviware.soapui.impl.actions.multi.MultiCopyMoveBaseSettingsPanel;

/**
 * Settings of copying REST resources and methods: whether to copy only the parameters rather
 * than the whole item with its requests.
 */
public class MultiCopyMoveRestInterfaceSettingsPanel {

    private final MultiCopyMoveBaseSettingsPanel settings = new MultiCopyMoveBaseSettingsPanel();
    private final JCheckBox doNotUseDeepCopy = new JCheckBox("Copy parameters only");

    public MultiCopyMoveRestInterfaceSettingsPanel(boolean doNotUseDeepCopyEnabled) {
        doNotUseDeepCopy.setEnabled(doNotUseDeepCopyEnabled);
        settings.addNewSettingPanel(settings.initSettingRow("Shallow copy:", doNotUseDeepCopy));
    }

    public JPanel getSettingsPanel() {
        return settings.getSettingsPanel();
    }

    public boolean isDoNotUseDeepCopyValue() {
        return doNotUseDeepCopy.isSelected();
    }
}
