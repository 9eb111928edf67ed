/*
 * Base for modal dialogs whose subclasses supply a source panel and, optionally, destination
 * content, a settings panel and a help address. The first setVisible(true) builds the content once
 * from these hooks. The OK button exists from construction, so its caption can be changed before
 * showing; it calls okClick, which subclasses override. Cancel and the base okClick both end in
 * dispose.
 */
package com.eviware.soapui.impl.actions.multi;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;

/**
 * Dialog of the multi-select copy and move actions: the selected items on top, then the
 * destination, optional settings and the OK, Cancel and Help buttons. The content is built when
 * the dialog is first shown, after the subclass is fully constructed.
 */
public abstract class MultiBaseDialog extends JDialog {

    private final JButton okButton;
    /**
     * Set after the first build, so later calls to show reuse the same content.
     */
    private boolean built;

    protected MultiBaseDialog(Frame owner, String title) {
        super(owner, title, true);
        okButton = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                okClick();
            }
        });
    }

    protected abstract JPanel buildSourcePanel();

    /**
     * The destination content in a titled panel.
     */
    protected JPanel buildDestinationPanel() {
        JPanel content = buildDestinationContent();
        if (content == null) {
            // There is no destination section unless a subclass returns content.
            return null;
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new TitledBorder("Destination"));
        panel.add(content);
        return panel;
    }

    protected JPanel buildDestinationContent() {
        return null;
    }

    protected JPanel buildSettingPanel() {
        return null;
    }

    /**
     * Closes the dialog; subclasses do their work first.
     */
    protected void okClick() {
        // An override that skips this call leaves the dialog open.
        dispose();
    }

    protected String getHelpUrl() {
        return null;
    }

    public void setOkActionName(String name) {
        okButton.setText(name);
    }

    /**
     * True with a valid licence; otherwise tells the user and returns false.
     */
    protected boolean checkLicense() {
        // Only VALID counts; any other status shows the message and returns false, so callers can
        // stop there.
        if (LicenseHandling.validateLicense() == LicenseValidationStatus.VALID) {
            return true;
        }
        UISupport.showErrorMessage("This feature requires a valid license.");
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Building here rather than in the constructor lets the abstract hooks use fields that the
        // subclass sets in its own constructor.
        if (visible && !built) {
            buildContent();
            built = true;
        }
        super.setVisible(visible);
    }

    private void buildContent() {
        // One column with any number of rows and 4 pixels between them, so each section gets the
        // same height.
        JPanel center = new JPanel(new GridLayout(0, 1, 0, 4));
        center.setBorder(new EmptyBorder(6, 6, 6, 6));
        center.add(buildSourcePanel());
        JPanel destination = buildDestinationPanel();
        if (destination != null) {
            center.add(destination);
        }
        JPanel settings = buildSettingPanel();
        if (settings != null) {
            center.add(settings);
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final String helpUrl = getHelpUrl();
        // The Help button appears only when the subclass gives an address.
        if (helpUrl != null) {
            buttons.add(new JButton(new AbstractAction("Help") {
                public void actionPerformed(ActionEvent e) {
                    Tools.openURL(helpUrl);
                }
            }));
        }
        buttons.add(okButton);
        buttons.add(new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // Runs after the content is added, so the dialog is centered on its owner at its current
        // size.
        setLocationRelativeTo(getOwner());
    }
}
