/*
 * Builds a modal Select API dialog around a BaseApiDialogModel. Each tab of the model goes into a
 * tabbed pane below a description label, and switching tabs records the new index in the model. OK
 * sets the model approved before the base dialog's own handling, so callers read the outcome from
 * the model.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog showing the tabs of its model, with OK and Cancel; OK marks the model approved.
 */
public abstract class BaseApiDialog extends ReadyApiBaseDialog {
    protected final BaseApiDialogModel model;
    protected final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel contentPanel = new JPanel(new MigLayout("wrap", "20[grow,fill]20", "16[]8[grow,fill]16"));
    private final JLabel descriptionLabel = new JLabel();

    protected BaseApiDialog(BaseApiDialogModel model) {
        super("Select API", new Dimension(640, 380));
        this.model = model;
        for (BaseImportAPITab tab : model.getTabs()) {
            tabbedPane.addTab(tab.getTitle(), tab.getComponent());
        }
        // Keeps the model's active index in step with the pane, since getActiveTab reads only that
        // index.
        tabbedPane.addChangeListener(e -> model.setActiveIndex(tabbedPane.getSelectedIndex()));
        contentPanel.add(descriptionLabel);
        contentPanel.add(tabbedPane);
    }

    protected void addDescriptionToContentPanel(String description) {
        descriptionLabel.setText(description);
    }

    @Override
    public JComponent buildContent() {
        addDefaultButton();
        addCancelButton();
        return contentPanel;
    }

    @Override
    protected void dialogApproved() {
        // Set first, so approval holds before the base class runs its own approval steps.
        model.setApproved(true);
        super.dialogApproved();
    }
}
