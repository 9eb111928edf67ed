/*
 * Builds labelled rows and stacks them top to bottom in a titled panel. A row returned by
 * initSettingRow is not shown until it is passed to addNewSettingPanel.
 */
package com.eviware.soapui.impl.actions.multi;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The settings part of the multi-select copy and move dialogs: labelled rows stacked in a titled
 * panel.
 */
public class MultiCopyMoveBaseSettingsPanel {

    private final JPanel settingsPanel = new JPanel();

    public MultiCopyMoveBaseSettingsPanel() {
        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
        settingsPanel.setBorder(new TitledBorder("Settings"));
    }

    public JPanel initSettingRow(String label, JComponent component) {
        JPanel row = new JPanel(new BorderLayout());
        JLabel rowLabel = new JLabel(label);
        // A fixed label width of 150 lines up the components of all rows; the row's BorderLayout
        // stretches the height.
        rowLabel.setPreferredSize(new Dimension(150, 10));
        row.add(rowLabel, BorderLayout.WEST);
        // The component takes the center, which gets the rest of the row width.
        row.add(component);
        return row;
    }

    public void addNewSettingPanel(JPanel panel) {
        settingsPanel.add(panel);
    }

    public JPanel getSettingsPanel() {
        return settingsPanel;
    }
}
