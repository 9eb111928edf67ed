/*
 * Shows a labelled combo box of the auth profiles available to the test step and writes the chosen
 * profile name back to the step's profile holder. updateCombobox rebuilds the combo model and
 * restores the step's current selection while the updating flag is set, so the item listener
 * ignores the events this rebuild fires. The constructor attaches the listener only after the
 * first fill, and release removes it.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.top;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;

/**
 * Chooses the authorization profile of an API test step from the profiles of its project.
 */
public class AuthorizationPanel extends JPanel {

    private final ProMultiConfigurationTestStep testStep;
    private final JComboBox<String> profileCombo = new JComboBox<>();
    /**
     * Kept in a field so release can remove this same listener instance.
     */
    private final ItemListener selectionListener = this::profileSelected;
    /**
     * True while the combo is refilled; profileSelected ignores events during that time.
     */
    private boolean updating;

    public AuthorizationPanel(ProMultiConfigurationTestStep testStep) {
        super(new BorderLayout(4, 0));
        this.testStep = testStep;
        add(new JLabel("Authorization:"), BorderLayout.WEST);
        add(profileCombo);
        // Filled before the listener is attached, so the initial selection is not written to the
        // holder.
        updateCombobox();
        profileCombo.addItemListener(selectionListener);
    }

    /**
     * Reloads the profiles and selects the step's current one.
     */
    public void updateCombobox() {
        updating = true;
        try {
            // A fresh model on each call picks up profiles added or removed since the last fill.
            profileCombo.setModel(new AuthProfilesComboBoxModel(new ModelItemAuthOptionsProvider(testStep)));
            AuthProfileHolder holder = testStep.getAuthProfileHolder();
            // With no holder or no profile, the new model's default selection stays.
            if (holder != null && holder.getAuthProfile() != null) {
                profileCombo.setSelectedItem(holder.getAuthProfile());
            }
        } finally {
            updating = false;
        }
    }

    private void profileSelected(ItemEvent event) {
        AuthProfileHolder holder = testStep.getAuthProfileHolder();
        // Only SELECTED events count, since a change also fires DESELECTED for the old item.
        if (!updating && event.getStateChange() == ItemEvent.SELECTED && holder != null) {
            holder.setAuthProfile((String) event.getItem());
        }
    }

    public void release() {
        profileCombo.removeItemListener(selectionListener);
    }
}
